package com.quarelia;

/**
 * Thrown where no item answers a key: a project that is not found for it.
 */
public class NoSuchItemException extends ProjectNotFoundException {

	private static final long serialVersionUID = 1L;

	public NoSuchItemException() {
		super((String) null);
	}

	public NoSuchItemException(String message) {
		super(message);
	}

	public NoSuchItemException(String message, Throwable cause) {
		super(message);
		initCause(cause);
	}

	public NoSuchItemException(Throwable cause) {
		super(cause);
	}
}
