package com.quarelia.util;

/**
 * A check that failed, with the message that tells the user why (ExportSettings2.validate: what the export
 * settings lack).
 */
public class Failure extends ContextException {

	public Failure(final String message) {
		super(message);
	}
}
