package com.quarelia;

/**
 * Failure of an integration (loading it, or running one of its providers),
 * carrying the message that is shown to the user.
 */
public class IntegrationException extends Exception {

	public IntegrationException(String message) {
		super(message);
	}

	public IntegrationException(String message, Throwable cause) {
		super(message, cause);
	}

	/** The message shown to the user. */
	public String getDisplayMessage() {
		return getMessage();
	}
}
