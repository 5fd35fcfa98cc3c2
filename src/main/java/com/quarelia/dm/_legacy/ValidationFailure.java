package com.quarelia.dm._legacy;

import com.quarelia.util.Failure;

/**
 * The failure of a legacy report definition's check ({@link ReportDefinition4#validate()}): the deprecated
 * definitions are kept to read old projects, and none of them passes a check.
 */
final class ValidationFailure extends Failure {

	private ValidationFailure(final String message) {
		super(message);
	}

	/** Fails the check of a legacy report definition. */
	static void fail() throws ValidationFailure {
		throw new ValidationFailure("legacy report definition");
	}
}
