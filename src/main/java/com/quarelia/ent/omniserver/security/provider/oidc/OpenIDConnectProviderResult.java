package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.AuthMeta;
import com.quarelia.Identity;
import com.quarelia.ent.omniserver.security.provider.AuthResult;

/**
 * What the OpenID Connect sign-in made of a request (OpenIDConnect): the signed-in user and profile where the
 * provider vouched for one; an anonymous result otherwise.
 */
public class OpenIDConnectProviderResult extends AuthResult {
	private final boolean authenticated;

	public OpenIDConnectProviderResult(OpenIDConnect provider, Identity principal, AuthMeta profile, boolean authenticated) {
		super(provider, principal, profile);
		this.authenticated = authenticated;
	}

	@Override
	public boolean isAuthenticated() {
		return authenticated;
	}
}
