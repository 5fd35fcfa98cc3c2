/*
 * A checked exception that adds nothing to Exception: its four constructors pass message and cause
 * straight to super.
 */
package com.quarelia;

public class LicenceReadException extends Exception {

	private static final long serialVersionUID = 1L;

	public LicenceReadException() {
		super();
	}

	public LicenceReadException(String message) {
		super(message);
	}

	public LicenceReadException(String message, Throwable cause) {
		super(message, cause);
	}

	public LicenceReadException(Throwable cause) {
		super(cause);
	}
}
