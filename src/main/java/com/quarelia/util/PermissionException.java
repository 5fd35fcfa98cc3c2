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

	/** The message to show the user: its own message, else that of its cause. */
	public String getDisplayMessage() {
		final String own = getMessage();
		if (own != null || getCause() == null) {
			return own;
		}
		return getCause().getMessage();
	}
}
