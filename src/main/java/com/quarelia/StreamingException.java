package com.quarelia;

/**
 * Thrown when a streamed message can't be passed on.
 */
public class StreamingException extends Exception {

	private static final long serialVersionUID = 1L;

	public StreamingException() {
		super();
	}

	public StreamingException(String message) {
		super(message);
	}

	public StreamingException(String message, Throwable cause) {
		super(message, cause);
	}

	public StreamingException(Throwable cause) {
		super(cause);
	}
}
