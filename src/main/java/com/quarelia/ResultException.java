/*
 * A checked exception with the four usual constructors: none, a message, a message with a cause,
 * or a cause alone.
 */
package com.quarelia;

public class ResultException extends Exception {

	private static final long serialVersionUID = 1L;

	public ResultException() {
		super();
	}

	public ResultException(String message) {
		super(message);
	}

	public ResultException(String message, Throwable cause) {
		super(message, cause);
	}

	public ResultException(Throwable cause) {
		super(cause);
	}
}
