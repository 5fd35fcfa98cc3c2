/*
 * Holds the single CredentialCache, created when getInstance first loads this class.
 */
package com.quarelia.ent.omniserver.security.provider.spnego;

class CredentialCacheHolder {
	static final CredentialCache instance = new CredentialCache(); 
	private CredentialCacheHolder() {};
}
