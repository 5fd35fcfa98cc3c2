/*
 * A checked exception that adds no state; each of its four constructors passes its message and
 * cause to Exception unchanged.
 */
package com.quarelia;

public class ListFormatException extends Exception {

	private static final long serialVersionUID = 1L;

	public ListFormatException() {
		super();
	}

	public ListFormatException(String message) {
		super(message);
	}

	public ListFormatException(String message, Throwable cause) {
		super(message, cause);
	}

	public ListFormatException(Throwable cause) {
		super(cause);
	}
}
