package com.quarelia.util;

/** Unchecked exception of the application. */
public class AppRuntimeException extends RuntimeException {

	/** No-argument constructor. */
	public AppRuntimeException() {
		super();
	}

	/** Constructor.
	 * @param message the detail message.
	 * @param cause the cause of the exception, which can be retrieved later. */
	public AppRuntimeException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/** Constructor.
	 * @param message the detail message. */
	public AppRuntimeException(final String message) {
		super(message);
	}

	/** Constructor.
	 * @param cause the cause of the exception. */
	public AppRuntimeException(final Throwable cause) {
		super(cause);
	}
}
