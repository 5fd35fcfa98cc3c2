package com.quarelia;

/**
 * Thrown when a panel or a connection can't be set up.
 */
public class SetupException extends UiBuildException {

	private static final long serialVersionUID = 1L;

	public SetupException() {
		super();
	}

	public SetupException(String message) {
		super(message);
	}

	public SetupException(String message, Throwable cause) {
		super(message, cause);
	}

	public SetupException(Throwable cause) {
		super(cause);
	}
}
