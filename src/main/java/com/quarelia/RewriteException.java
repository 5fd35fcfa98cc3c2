/*
 * A checked exception with the four usual constructors: none, a message, a message with a cause,
 * or a cause alone.
 */
package com.quarelia;

public class RewriteException extends Exception {

	private static final long serialVersionUID = 1L;

	public RewriteException() {
		super();
	}

	public RewriteException(String message) {
		super(message);
	}

	public RewriteException(String message, Throwable cause) {
		super(message, cause);
	}

	public RewriteException(Throwable cause) {
		super(cause);
	}
}
