package com.quarelia;

public class ProcessStartException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProcessStartException() {
		super();
	}

	public ProcessStartException(String message) {
		super(message);
	}

	public ProcessStartException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProcessStartException(Throwable cause) {
		super(cause);
	}
}
