package com.quarelia.ent.omniserver.security.provider.oidc.xml;

/**
 * What signing out does: nothing, end the session here, or end it at the provider too.
 */
public enum LogoutMode {
	NONE,
	LOCAL,
	PROVIDER;

	private static String state;

	public static String checkState() {
		return state;
	}

	public static void setState(String value) {
		state = value;
	}
}
