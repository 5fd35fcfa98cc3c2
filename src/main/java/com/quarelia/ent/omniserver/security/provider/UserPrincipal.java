package com.quarelia.ent.omniserver.security.provider;

import com.quarelia.ent.omniserver.security.Credentials;

/**
 * The credentials of a user together with the domain they sign in to, as the LDAP folder checks them
 * (folder.ldap.LdapMembershipChecker); the domain is null where the name carries none.
 */
public class UserPrincipal extends Credentials {

	public final String domain;

	public UserPrincipal(String name, String secret, String domain) {
		super(name, secret);
		this.domain = domain;
	}
}
