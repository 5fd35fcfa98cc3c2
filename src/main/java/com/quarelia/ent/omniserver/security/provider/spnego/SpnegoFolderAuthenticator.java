/*
 * Checks folder access for SPNEGO sessions by passing the folder's mechanism and the session's
 * principal to a SpnegoAuthenticator built once per folder from the provider's configuration.
 */
package com.quarelia.ent.omniserver.security.provider.spnego;

import com.quarelia.ent.omniserver.security.ProviderContext;
import com.quarelia.ent.omniserver.security.SecurityRequest;
import com.quarelia.ent.omniserver.security.folder.FolderAuthenticator;
import com.quarelia.ent.omniserver.security.provider.spnego.xml.SpnegoMechanism;

import java.util.Map;
import java.util.function.Consumer;

public class SpnegoFolderAuthenticator extends FolderAuthenticator<SpnegoSession,SpnegoMechanism> {

	private final SpnegoAuthenticator authenticator;

	public SpnegoFolderAuthenticator(ProviderContext provider, SpnegoMechanism mechanism) {
		super(provider, mechanism);
		this.authenticator = new SpnegoAuthenticator(provider.config);
	}

	@Override
	public boolean authenticate(SecurityRequest authentication, SpnegoSession session, Consumer<Map<String, String>> onGroupsResolved) {	
		// The request itself is not used. principal2 is null for anonymous sessions and for names
		// SpnegoProvider rejected, and resolved groups are passed on through onGroupsResolved.
		return this.authenticator.authenticate(mechanism,session.principal2,onGroupsResolved);
	}

}
