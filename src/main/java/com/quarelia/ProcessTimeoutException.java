package com.quarelia;

public class ProcessTimeoutException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProcessTimeoutException() {
		super();
	}

	public ProcessTimeoutException(String message) {
		super(message);
	}

	public ProcessTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProcessTimeoutException(Throwable cause) {
		super(cause);
	}
}
