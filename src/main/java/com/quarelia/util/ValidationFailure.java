package com.quarelia.util;

/**
 * A check of settings that failed, with the message that tells the user what is wrong (ExportSettings2.validate:
 * no tabs to export).
 */
public class ValidationFailure extends Failure {

	public ValidationFailure(final String message) {
		super(message);
	}
}
