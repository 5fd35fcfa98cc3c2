package com.quarelia.util;

/**
 * An option that must be set is not set.
 */
public class MissingOptionException extends InvalidOptionsException {

	public MissingOptionException(final String message) {
		super(message);
	}
}
