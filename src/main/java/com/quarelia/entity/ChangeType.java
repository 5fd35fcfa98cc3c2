package com.quarelia.entity;

/**
 * What a request of the admin app does with the server's configuration: read it, change it, or try a change
 * without saving it.
 */
public enum ChangeType {
	RETRIEVE_MODEL,
	UPDATE_MODEL,
	DRY_RUN;

	private static String marker;

	public static String current() {
		return marker;
	}

	public static void check(final String value) {
		marker = value;
	}
}
