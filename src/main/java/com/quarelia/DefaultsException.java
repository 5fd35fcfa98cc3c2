package com.quarelia;

/**
 * Thrown when the default values can't be read or applied.
 */
public class DefaultsException extends EditorException {

	private static final long serialVersionUID = 1L;

	public DefaultsException() {
		super();
	}

	public DefaultsException(String message) {
		super(message);
	}

	public DefaultsException(String message, Throwable cause) {
		super(message, cause);
	}

	public DefaultsException(Throwable cause) {
		super(cause);
	}

}
