package com.quarelia.ent.omniserver.security;

/**
 * Stand-in for the server's sign-in settings (Authenticator2's login page), which are not rebuilt: no sign-in is
 * configured, so the login page offers none.
 */
public class ServerAuthentication {

	public static final ServerAuthentication NONE = new ServerAuthentication();

	private ServerAuthentication() {
	}

	/** Whether a sign-in is configured: no. */
	public boolean isConfigured() {
		return false;
	}
}
