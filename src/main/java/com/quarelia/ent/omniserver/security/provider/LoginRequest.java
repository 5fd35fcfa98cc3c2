package com.quarelia.ent.omniserver.security.provider;

import com.quarelia.AuthMeta;
import com.quarelia.Identity;

/**
 * The local sign-in of a request (LocalProvider): the name and password it presents, which the folder's list of users
 * (ListOfUsersAuthenticator) or LDAP query (LdapFolder) checks; null credentials where it presents none.
 */
public class LoginRequest extends AuthResult {
	public final UserPrincipal credentials;

	public LoginRequest(LocalProvider provider, UserPrincipal credentials, Identity principal, AuthMeta details) {
		super(provider, principal, details);
		this.credentials = credentials;
	}

	@Override
	public boolean isAuthenticated() {
		return credentials != null;
	}
}
