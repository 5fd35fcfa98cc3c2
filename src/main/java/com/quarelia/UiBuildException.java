package com.quarelia;

/**
 * Thrown when a panel of the user interface can't be built.
 */
public class UiBuildException extends UiException {

	private static final long serialVersionUID = 1L;

	public UiBuildException() {
		super();
	}

	public UiBuildException(String message) {
		super(message);
	}

	public UiBuildException(String message, Throwable cause) {
		super(message, cause);
	}

	public UiBuildException(Throwable cause) {
		super(cause);
	}
}
