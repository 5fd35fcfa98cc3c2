/*
 * A checked exception, so callers must catch or declare it; its four constructors hand message and
 * cause to Exception.
 */
package com.quarelia;

public class OptionException extends Exception {

	private static final long serialVersionUID = 1L;

	public OptionException() {
		super();
	}

	public OptionException(String message) {
		super(message);
	}

	public OptionException(String message, Throwable cause) {
		super(message, cause);
	}

	public OptionException(Throwable cause) {
		super(cause);
	}
}
