package com.quarelia.queryapi;

import com.quarelia.ExpressionParseException;

/** Turns the errors met while the query API compiles a query into its own errors. */
final class QueryApiErrors {

	private QueryApiErrors() {
	}

	/**
	 * The error of a formula measure whose formula cannot be parsed: it names the measure and the
	 * formula, carries the measure's error data and has the parse error as its cause.
	 */
	static QueryApiError withContext(final ExpressionParseException e, final String formula, final String name) {
		final QueryApiError error = new QueryApiError(name + ": " + e.getMessage() + " [" + formula + "]", new FormulaMeasureErrorData());
		error.initCause(e);
		return error;
	}
}
