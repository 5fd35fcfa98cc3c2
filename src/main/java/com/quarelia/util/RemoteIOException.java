package com.quarelia.util;

/**
 * Thrown where reading or writing at a remote place fails.
 */
public class RemoteIOException extends RuntimeException {

	public RemoteIOException() {
		super();
	}

	public RemoteIOException(final String message) {
		super(message);
	}

	public RemoteIOException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public RemoteIOException(final Throwable cause) {
		super(cause);
	}
}
