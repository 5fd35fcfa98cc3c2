package com.quarelia.datamodel;

import com.quarelia.queryapi.ErrorCode;
import com.quarelia.util.ContextException;

/**
 * Builds the exception that a paged data session ({@link CursorWrapper}) throws for a request it can't serve: the
 * message, headed by its error code where it has one (as {@link FailureFactory} reports a bad request).
 */
final class Failures {

	private final ErrorCode code;
	private final String message;

	private Failures(ErrorCode code, String message) {
		this.code = code;
		this.message = message;
	}

	static Failures withMessage(String message) {
		return new Failures(null, message);
	}

	static Failures withCode(ErrorCode code, String message) {
		return new Failures(code, message);
	}

	/** The exception to throw. */
	ContextException raise() {
		return new ContextException(code == null ? message : code.name() + ": " + message);
	}
}
