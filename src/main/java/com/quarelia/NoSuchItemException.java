package com.quarelia;

public class NoSuchItemException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoSuchItemException() {
		super();
	}

	public NoSuchItemException(String message) {
		super(message);
	}

	public NoSuchItemException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoSuchItemException(Throwable cause) {
		super(cause);
	}
}
