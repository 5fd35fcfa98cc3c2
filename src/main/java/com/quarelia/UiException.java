package com.quarelia;

/**
 * Thrown when a part of the user interface can't be built or laid out.
 */
public class UiException extends TaskException {

	private static final long serialVersionUID = 1L;

	public UiException() {
		super();
	}

	public UiException(String message) {
		super(message);
	}

	public UiException(String message, Throwable cause) {
		super(message, cause);
	}

	public UiException(Throwable cause) {
		super(cause);
	}
}
