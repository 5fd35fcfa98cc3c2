/*
 * An unchecked exception whose four constructors pass the message and cause straight to
 * RuntimeException, so callers need not declare it.
 */
package com.quarelia;

public class PromptException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PromptException() {
		super();
	}

	public PromptException(String message) {
		super(message);
	}

	public PromptException(String message, Throwable cause) {
		super(message, cause);
	}

	public PromptException(Throwable cause) {
		super(cause);
	}
}
