package com.quarelia;

/**
 * Thrown when an editor can't load or store its value.
 */
public class EditorException extends UiException {

	private static final long serialVersionUID = 1L;

	public EditorException() {
		super();
	}

	public EditorException(String message) {
		super(message);
	}

	public EditorException(String message, Throwable cause) {
		super(message, cause);
	}

	public EditorException(Throwable cause) {
		super(cause);
	}

}
