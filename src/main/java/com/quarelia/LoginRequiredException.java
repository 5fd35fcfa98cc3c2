/*
 * A checked exception with the four usual constructors of Exception: none, a message, a message
 * and cause, or a cause.
 */
package com.quarelia;

public class LoginRequiredException extends Exception {

	private static final long serialVersionUID = 1L;

	public LoginRequiredException() {
		super();
	}

	public LoginRequiredException(String message) {
		super(message);
	}

	public LoginRequiredException(String message, Throwable cause) {
		super(message, cause);
	}

	public LoginRequiredException(Throwable cause) {
		super(cause);
	}
}
