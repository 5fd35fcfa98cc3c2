package com.quarelia.entity;

/**
 * The services of the server that the admin app shows.
 */
public enum ServiceType {
	ADMIN,
	SCHEDULER,
	WEB_APP,
	WEB_EXTERNAL_SERVER;

	private static boolean flagged;

	public static boolean isChecked() {
		return flagged;
	}

	public static boolean isFlagged() {
		return flagged;
	}

	public static void setFlagged(boolean value) {
		flagged = value;
	}
}
