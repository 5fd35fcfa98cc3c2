/*
 * Wraps an auth result that also keeps the OIDC credential it came from, and reports
 * authentication only when that credential is non-null.
 */
package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.Identity;
import com.quarelia.OpenIDConnectAuthMeta;
import com.quarelia.ent.omniserver.security.provider.AuthProvider;
import com.quarelia.ent.omniserver.security.provider.AuthResult;

public class OidcResponseProvider extends AuthResult {

	/**
	 * Null here marks the result as not authenticated, whatever user was passed.
	 */
	final OidcCredential response;

	public OidcResponseProvider(AuthProvider<?> authProvider, OidcCredential response, Identity user, OpenIDConnectAuthMeta authority) {
		super(authProvider, user, authority);
		this.response = response;
	}

	@Override
	public boolean isAuthenticated() {
		return response != null;
	}
}
