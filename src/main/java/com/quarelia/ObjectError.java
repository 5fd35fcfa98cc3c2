/*
 * A checked exception that adds no state; each of its four constructors passes the message and
 * cause straight to Exception.
 */
package com.quarelia;

public class ObjectError extends Exception {

	private static final long serialVersionUID = 1L;

	public ObjectError() {
		super();
	}

	public ObjectError(String message) {
		super(message);
	}

	public ObjectError(String message, Throwable cause) {
		super(message, cause);
	}

	public ObjectError(Throwable cause) {
		super(cause);
	}
}
