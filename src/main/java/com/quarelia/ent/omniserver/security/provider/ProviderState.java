package com.quarelia.ent.omniserver.security.provider;

import com.quarelia.AuthMeta;
import com.quarelia.Identity;

/**
 * What a sign-in provider made of a request (LoginAuthenticator): who signed in, with what profile, and whether the
 * sign-in holds. Each provider's {@link AuthResult} is one.
 */
public abstract class ProviderState {
	public final Identity identity;
	public final AuthMeta profile; // Can be null

	protected ProviderState(Identity identity, AuthMeta profile) {
		this.identity = identity;
		this.profile = profile;
	}

	public abstract boolean isAuthenticated();
}
