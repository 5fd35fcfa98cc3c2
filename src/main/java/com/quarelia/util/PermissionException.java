package com.quarelia.util;

/**
 * The exception of permission problems.
 */
public class PermissionException extends RuntimeException {

	public PermissionException() {
		super();
	}

	public PermissionException(final String message) {
		super(message);
	}

	public PermissionException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public PermissionException(final Throwable cause) {
		super(cause);
	}
}
