package com.quarelia.ent.omniserver.security;

/**
 * The session of a user signed in with a pin (Authenticator2). The pin sign-in is not rebuilt: {@link SessionManager}
 * makes no session.
 */
public class SessionInfo {
}
