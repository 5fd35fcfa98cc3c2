package com.quarelia.util;

/**
 * Thrown where a validation fails on a setting that the user can correct; the message tells what to change.
 */
public class ValidationWarning extends ValidationError {

	public ValidationWarning(final String message) {
		super(message);
	}
}
