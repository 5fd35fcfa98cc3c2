package com.quarelia.entity;

/**
 * How the server sends its mail, as the admin app shows it. In legacy mode only SMTP is offered.
 */
public enum MailServerType {
	SMTP,
	MICROSOFT_365;

	private static volatile boolean legacyMode;

	public static boolean isLegacyMode() {
		return legacyMode;
	}

	public static void setLegacyMode(boolean legacy) {
		legacyMode = legacy;
	}
}
