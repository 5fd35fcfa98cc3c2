package com.quarelia.ent.omniserver.security.provider.oidc.xml;

/**
 * What signing out does: nothing, end the session here, or end it at the provider too.
 */
public enum LogoutMode {
	NONE,
	LOCAL,
	PROVIDER;

	/** Whether signing out ends a session at all. */
	public boolean isEnabled() {
		return this != NONE;
	}

	/** Whether signing out ends only the session here. */
	public boolean isLocalLogout() {
		return this == LOCAL;
	}

	/** Whether signing out also ends the session at the provider (single logout). */
	public boolean isSingleLogout() {
		return this == PROVIDER;
	}

	private static String state;

	public static String checkState() {
		return state;
	}

	public static void setState(String value) {
		state = value;
	}
}
