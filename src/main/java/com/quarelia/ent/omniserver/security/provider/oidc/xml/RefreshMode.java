package com.quarelia.ent.omniserver.security.provider.oidc.xml;

/**
 * What becomes of the session of a user when the provider's token expires.
 */
public enum RefreshMode {
	/** The session is kept until it ends by itself. */
	KEEP
}
