package com.quarelia;

public class ResolveException extends Exception {

	private static final long serialVersionUID = 1L;

	public ResolveException() {
		super();
	}

	public ResolveException(String message) {
		super(message);
	}

	public ResolveException(String message, Throwable cause) {
		super(message, cause);
	}

	public ResolveException(Throwable cause) {
		super(cause);
	}
}
