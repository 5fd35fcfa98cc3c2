package com.quarelia;

/**
 * Thrown when a file is not in the format that its reader expects.
 */
public class UnexpectedFileFormatException extends FilterException {

	private static final long serialVersionUID = 1L;

	public UnexpectedFileFormatException() {
		super();
	}

	public UnexpectedFileFormatException(String message) {
		super(message);
	}

	public UnexpectedFileFormatException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnexpectedFileFormatException(Throwable cause) {
		super(cause);
	}
}
