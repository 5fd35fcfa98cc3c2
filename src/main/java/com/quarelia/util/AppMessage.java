package com.quarelia.util;

/**
 * An error whose message is shown to the user as it stands.
 */
public class AppMessage extends Exception {

	public AppMessage(final String message) {
		super(message);
	}
}
