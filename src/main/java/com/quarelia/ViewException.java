package com.quarelia;

/**
 * Thrown when a view can't be built or shown.
 */
public class ViewException extends Exception {

	private static final long serialVersionUID = 1L;

	public ViewException() {
		super();
	}

	public ViewException(String message) {
		super(message);
	}

	public ViewException(String message, Throwable cause) {
		super(message, cause);
	}

	public ViewException(Throwable cause) {
		super(cause);
	}
}
