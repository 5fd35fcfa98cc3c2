/*
 * An unchecked exception for failed remote access; its four constructors hand an optional message
 * and cause to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of remote access problems.
 */
public class RemoteAccessException extends RuntimeException {

	public RemoteAccessException() {
		super();
	}

	public RemoteAccessException(final String message) {
		super(message);
	}

	public RemoteAccessException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public RemoteAccessException(final Throwable cause) {
		super(cause);
	}
}
