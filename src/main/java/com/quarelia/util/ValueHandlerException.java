/*
 * Unchecked exception, so no throws clause is needed; each constructor passes its arguments
 * straight to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of value handler problems.
 */
public class ValueHandlerException extends RuntimeException {

	public ValueHandlerException() {
		super();
	}

	public ValueHandlerException(final String message) {
		super(message);
	}

	public ValueHandlerException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Only a cause: the message is cause.toString(), or null.
	 */
	public ValueHandlerException(final Throwable cause) {
		super(cause);
	}
}
