package com.quarelia.ent.omniserver.security.provider.spnego;

import com.quarelia.entity.LoggerProvider;
import com.quarelia.ent.omniserver.security.provider.spnego.xml.SpnegoMechanism;
import com.quarelia.ent.omniserver.security.provider.spnego.xml.UserName;

import java.util.Map;
import java.util.function.Consumer;

/**
 * The check of a SPNEGO mechanism (SpnegoFolderAuthenticator): the user whom SPNEGO signed in is one of the names the
 * mechanism lists.
 */
class SpnegoAuthenticator {
	private final LoggerProvider host;

	SpnegoAuthenticator(LoggerProvider host) {
		this.host = host;
	}

	boolean authenticate(SpnegoMechanism mechanism, SpnegoPrincipal principal, Consumer<Map<String, String>> onGroupsResolved) {
		if (principal == null || mechanism.userNames == null)
			return false;
		for (UserName name : mechanism.userNames) {
			if (name != null && principal.userName.equalsIgnoreCase(name.userName)) {
				host.getLogger().debug("SPNEGO user " + principal.userName + " admitted");
				return true;
			}
		}
		return false;
	}
}
