package com.quarelia.ent.omniserver.security.provider.oidc;

/**
 * The kind of token that an OpenID Connect credential carries.
 */
public enum OidcTokenType {
	/** A bearer access token sent with a request. */
	BEARER_ACCESS_TOKEN,
	/** An ID token kept in the session after a sign-in. */
	SESSION_ID_TOKEN
}
