package com.quarelia;

/**
 * Thrown when a value is not of the type asked for.
 */
public class TypeException extends TypeResolutionException {

	private static final long serialVersionUID = 1L;

	public TypeException() {
		super();
	}

	public TypeException(String message) {
		super(message);
	}

	public TypeException(String message, Throwable cause) {
		super(message, cause);
	}

	public TypeException(Throwable cause) {
		super(cause);
	}
}
