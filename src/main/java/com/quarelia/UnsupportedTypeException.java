package com.quarelia;

/**
 * Thrown when a type is not supported where it is used.
 */
public class UnsupportedTypeException extends TypeResolutionException {

	private static final long serialVersionUID = 1L;

	public UnsupportedTypeException() {
		super();
	}

	public UnsupportedTypeException(String message) {
		super(message);
	}

	public UnsupportedTypeException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnsupportedTypeException(Throwable cause) {
		super(cause);
	}
}
