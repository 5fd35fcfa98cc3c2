/*
 * An unchecked exception; each constructor passes what it is given unchanged to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of javax visible purely val p problems.
 */
public class JavaxVisiblePurelyValPException extends RuntimeException {

	public JavaxVisiblePurelyValPException() {
		super();
	}

	public JavaxVisiblePurelyValPException(final String message) {
		super(message);
	}

	public JavaxVisiblePurelyValPException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's text, or null without a cause.
	 */
	public JavaxVisiblePurelyValPException(final Throwable cause) {
		super(cause);
	}
}
