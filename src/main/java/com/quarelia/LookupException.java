/*
 * A checked exception that carries an optional message and cause, built through the same four
 * constructors that Exception offers.
 */
package com.quarelia;

public class LookupException extends Exception {

	private static final long serialVersionUID = 1L;

	public LookupException() {
		super();
	}

	public LookupException(String message) {
		super(message);
	}

	public LookupException(String message, Throwable cause) {
		super(message, cause);
	}

	public LookupException(Throwable cause) {
		super(cause);
	}
}
