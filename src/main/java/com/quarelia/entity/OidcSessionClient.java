package com.quarelia.entity;

import java.net.URI;

/**
 * What a sign-in session hands the token endpoint ({@link TokenEndpoint}) for the tokens it signs: the issuer, the
 * signing key and its id, the signing algorithm and whether tokens have a lifetime. Stand-in: the server's own
 * token signing for sign-in sessions is not rebuilt here, so no session sets them and they stay unset (nobody is
 * signed in through them).
 */
public class OidcSessionClient {

	/** The issuer named in the tokens; null where none is set. */
	public String issuer;

	/** Where the signing key is found; null where none is set. */
	public URI signingKey;

	/** The id of the signing key; null where none is set. */
	public String keyId;

	/** The name of the signing algorithm; null where none is set. */
	public String signingAlgorithm;

	/** Whether the tokens are issued with a lifetime; false where none is set. */
	public boolean tokenLifetime;
}
