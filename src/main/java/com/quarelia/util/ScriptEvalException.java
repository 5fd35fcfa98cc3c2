package com.quarelia.util;

/**
 * Thrown where a script can not be evaluated.
 */
public class ScriptEvalException extends RuntimeException {

	public ScriptEvalException() {
		super();
	}

	public ScriptEvalException(final String message) {
		super(message);
	}

	public ScriptEvalException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ScriptEvalException(final Throwable cause) {
		super(cause);
	}
}
