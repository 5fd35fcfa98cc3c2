/*
 * Authenticates a login against one configured LDAP query mechanism. The folder builds an
 * LdapMembershipChecker from the provider context's config when it is constructed, and each
 * authenticate call passes the folder's mechanism and the login's credentials to it, returning its
 * answer.
 */
package com.quarelia.ent.omniserver.security.folder.ldap;

import com.quarelia.ent.omniserver.security.folder.FolderAuthenticator;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.LDAPQueryMechanism;
import com.quarelia.ent.omniserver.security.provider.LoginRequest;
import com.quarelia.ent.omniserver.security.ProviderContext;
import com.quarelia.ent.omniserver.security.SecurityRequest;

import java.util.Map;
import java.util.function.Consumer;

public class LdapFolder extends FolderAuthenticator<LoginRequest, LDAPQueryMechanism> {

	private final LdapMembershipChecker matcher;

	public LdapFolder(ProviderContext context, LDAPQueryMechanism mechanism) {
		super(context, mechanism);
		// The checker is built once per folder, so every authenticate call on this folder reuses
		// the same instance.
		this.matcher = new LdapMembershipChecker(context.config);
	}

	@Override
	public boolean authenticate(SecurityRequest request, LoginRequest auth, Consumer<Map<String, String>> consumer) {
		// Answers true only when the checker reports these credentials as a member under this
		// folder's mechanism.
		return matcher.isMember(mechanism, auth.credentials);
	}

}
