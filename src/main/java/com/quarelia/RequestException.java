/*
 * A checked exception with no state of its own; each of its four constructors passes its arguments
 * to the matching Exception constructor.
 */
package com.quarelia;

public class RequestException extends Exception {

	private static final long serialVersionUID = 1L;

	public RequestException() {
		super();
	}

	public RequestException(String message) {
		super(message);
	}

	public RequestException(String message, Throwable cause) {
		super(message, cause);
	}

	public RequestException(Throwable cause) {
		super(cause);
	}
}
