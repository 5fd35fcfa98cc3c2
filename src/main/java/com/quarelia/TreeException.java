package com.quarelia;

/**
 * Thrown while an expression tree is visited or transformed.
 */
public class TreeException extends Exception {

	private static final long serialVersionUID = 1L;

	public TreeException() {
		super();
	}

	public TreeException(String message) {
		super(message);
	}

	public TreeException(String message, Throwable cause) {
		super(message, cause);
	}

	public TreeException(Throwable cause) {
		super(cause);
	}
}
