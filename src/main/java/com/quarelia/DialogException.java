package com.quarelia;

/**
 * Thrown when a dialog can't build or attach its view.
 */
public class DialogException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DialogException() {
		super();
	}

	public DialogException(String message) {
		super(message);
	}

	public DialogException(String message, Throwable cause) {
		super(message, cause);
	}

	public DialogException(Throwable cause) {
		super(cause);
	}
}
