/*
 * An unchecked exception for credential problems, taking an optional message and cause.
 */
package com.quarelia.util;

/**
 * The exception of credential problems.
 */
public class CredentialException extends RuntimeException {

	public CredentialException() {
		super();
	}

	public CredentialException(final String message) {
		super(message);
	}

	/**
	 * Message and cause are kept as given, nulls included.
	 */
	public CredentialException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CredentialException(final Throwable cause) {
		super(cause);
	}
}
