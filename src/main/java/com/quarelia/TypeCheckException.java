package com.quarelia;

/**
 * Thrown when the arguments of a function have types that it does not take.
 */
public class TypeCheckException extends TypeResolutionException {

	private static final long serialVersionUID = 1L;

	public TypeCheckException() {
		super();
	}

	public TypeCheckException(String message) {
		super(message);
	}

	public TypeCheckException(String message, Throwable cause) {
		super(message, cause);
	}

	public TypeCheckException(Throwable cause) {
		super(cause);
	}
}
