/*
 * Holds the single LdapAuthCache instance, created once when getInstance first touches this class.
 */
package com.quarelia.ent.omniserver.security.folder.ldap;

class LdapAuthCacheHolder {

	static final LdapAuthCache INSTANCE = new LdapAuthCache();

	private LdapAuthCacheHolder() {
	}
}
