/*
 * Authentication result for SPNEGO whose only state is whether a principal was found. Every
 * session passes its base class an identity built from the same constant name.
 */
package com.quarelia.ent.omniserver.security.provider.spnego;

import com.quarelia.UnsupportedIdentity;
import com.quarelia.ent.omniserver.security.provider.AuthResult;

public class SpnegoSession extends AuthResult {

	/*** 
	 * The principal2 returned by Spnego authentication
	 */
	final SpnegoPrincipal principal2;
	private static final String configName = "";

	public SpnegoSession(SpnegoProvider provider, SpnegoPrincipal principal2) {
		super(provider, UnsupportedIdentity.create(configName),null);
		this.principal2 = principal2;
	}

	@Override
	public boolean isAuthenticated() {
		return principal2!=null;
	}
	
}
