/*
 * An unchecked exception for model output problems: no method has to declare or catch it, and it
 * has the same four constructors as RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of model output problems.
 */
public class ModelOutputException extends RuntimeException {

	public ModelOutputException() {
		super();
	}

	public ModelOutputException(final String message) {
		super(message);
	}

	/**
	 * The message is kept as it is, even where the cause has its own message.
	 */
	public ModelOutputException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ModelOutputException(final Throwable cause) {
		super(cause);
	}
}
