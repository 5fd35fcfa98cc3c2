package com.quarelia.queryapi;

import java.util.TimeZone;

/**
 * The select of a range step pushed down to the database ({@link RangeFilter}): the rows of its input from a start
 * row, so many of them. Where the database fails it, {@link QueryErrorHandler} reads its dialect, its SQL and the
 * steps it was made from.
 */
class RangeException extends JoinSide {

	private final RangeOperation range;

	RangeException(SelectBuilder select, ColumnMeta columns, QueryBinding binding, TimeZone timeZone,
			ProgressMonitor<SqlDiagnostics> listeners, RangeOperation range) {
		super(select, columns, binding, timeZone, listeners, range);
		this.range = range;
	}

	AbstractDialect getDialect() {
		return dialect();
	}

	/** The SQL text of the select (see {@link #getName()}). */
	String getSql() {
		return getName();
	}

	/** The steps that the select was made from. */
	RecursiveExplainer getTrace() {
		return new RecursiveExplainer(range);
	}
}
