package com.quarelia.ent.omniserver.security;

import com.quarelia.ClientContext;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.util.HttpRequest2;

/**
 * Stand-in for the pin sign-in's session manager (Authenticator2), which is not rebuilt: it refuses every pin sign-in -
 * no request is a valid pin request, no session is made and no pin token is issued.
 */
public class SessionManager {

	public static final SessionManager INSTANCE = new SessionManager();

	private SessionManager() {
	}

	/** The session of the pin sign-in: none. */
	public SessionInfo getSession(ClientContext user, AuthRequest authRequest, ProjectSettings provider) {
		return null;
	}

	/** Whether the request asks to sign in with a pin: refused, so no. */
	public boolean isPinAuthRequest(HttpRequest2 request) {
		return false;
	}

	/** Whether the request's pin is valid: refused, so no. */
	public boolean isPinValid(HttpRequest2 request) {
		return false;
	}

	/** The token that a valid pin sign-in gets: none is issued. */
	public String createPinToken(HttpRequest2 request) {
		return null;
	}
}
