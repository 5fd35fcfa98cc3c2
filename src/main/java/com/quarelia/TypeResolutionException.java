package com.quarelia;

/**
 * Thrown when the type of an expression can't be worked out from the types of its arguments.
 */
public class TypeResolutionException extends EvalException {

	private static final long serialVersionUID = 1L;

	public TypeResolutionException() {
		super();
	}

	public TypeResolutionException(String message) {
		super(message);
	}

	public TypeResolutionException(String message, Throwable cause) {
		super(message, cause);
	}

	public TypeResolutionException(Throwable cause) {
		super(cause);
	}
}
