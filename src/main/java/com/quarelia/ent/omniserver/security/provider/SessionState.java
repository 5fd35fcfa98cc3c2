package com.quarelia.ent.omniserver.security.provider;

import com.quarelia.AuthMeta;
import com.quarelia.Identity;

/**
 * A provider's result that stands for a sign-in the server already keeps for the client's session; it carries no
 * new profile (LoginAuthenticator).
 */
public abstract class SessionState extends AuthResult {

	protected SessionState(AuthProvider provider, Identity principal, AuthMeta details) {
		super(provider, principal, details);
	}
}
