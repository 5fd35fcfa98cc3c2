/*
 * Signals an invalid flag as a LocalizedException1, each constructor passing its message and cause
 * unchanged to the superclass.
 */
package com.quarelia.util;

/**
 * Thrown where a flag is not valid.
 */
public class FlagException extends LocalizedException1 {

	public FlagException() {
		super();
	}

	public FlagException(final String message) {
		super(message);
	}

	public FlagException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public FlagException(final Throwable cause) {
		super(cause);
	}
}
