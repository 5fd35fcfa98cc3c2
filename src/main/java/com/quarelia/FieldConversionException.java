/*
 * A checked exception for a field value that fails to convert, with the four usual constructors
 * over an optional message and cause.
 */
package com.quarelia;

/**
 * Thrown when a field value can't be converted.
 */
public class FieldConversionException extends Exception {

	private static final long serialVersionUID = 1L;

	public FieldConversionException() {
		super();
	}

	public FieldConversionException(String message) {
		super(message);
	}

	public FieldConversionException(String message, Throwable cause) {
		super(message, cause);
	}

	public FieldConversionException(Throwable cause) {
		super(cause);
	}

}
