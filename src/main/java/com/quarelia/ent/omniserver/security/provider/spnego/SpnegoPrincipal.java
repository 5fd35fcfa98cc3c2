/*
 * Immutable holder for the user name left after SpnegoProvider strips the prefix.
 */
package com.quarelia.ent.omniserver.security.provider.spnego;

class SpnegoPrincipal {
	
	final String userName;
	
	SpnegoPrincipal(String userName) {
		this.userName = userName;
	}

}
