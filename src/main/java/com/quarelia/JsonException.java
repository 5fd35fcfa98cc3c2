package com.quarelia;

/**
 * Thrown when JSON text can't be read or doesn't have the expected form.
 */
public class JsonException extends Exception {

	private static final long serialVersionUID = 1L;

	public JsonException(String message) {
		super(message);
	}

	public JsonException(String message, Throwable cause) {
		super(message, cause);
	}

	public JsonException(Throwable cause) {
		super(cause);
	}
}
