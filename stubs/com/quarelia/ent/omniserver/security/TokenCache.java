/*
 * Stand-in for the sign-in service's token cache, which the server's start (com.quarelia.ServerBootstrap) tells of
 * each removed entry so that the sign-in tokens issued for it are revoked. Sign-in is not rebuilt here: this cache
 * holds no tokens, so a removal leaves nothing to revoke.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.RemovalEvent;

public final class TokenCache {

	public static final TokenCache INSTANCE = new TokenCache();

	private TokenCache() {
	}

	/** Revokes the tokens issued for the removed entry; the stand-in holds none. */
	public void onTokenRevoked(RemovalEvent event) {
	}
}
