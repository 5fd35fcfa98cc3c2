package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.ent.omniserver.security.provider.oidc.data.LoggedInSession;

/**
 * A credential that stands for an OpenID Connect sign-in kept in the client's session.
 */
public interface OidcSessionCredential {

	/** The sign-in that the client's session holds. */
	LoggedInSession getSessionData();
}
