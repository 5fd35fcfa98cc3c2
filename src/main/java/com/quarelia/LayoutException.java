/*
 * A checked exception whose four constructors each pass their message and cause straight on to
 * Exception.
 */
package com.quarelia;

public class LayoutException extends Exception {

	private static final long serialVersionUID = 1L;

	public LayoutException() {
		super();
	}

	public LayoutException(String message) {
		super(message);
	}

	public LayoutException(String message, Throwable cause) {
		super(message, cause);
	}

	public LayoutException(Throwable cause) {
		super(cause);
	}
}
