package com.quarelia.ent.omniserver.security;

import com.quarelia.util.ServiceException;

/**
 * Signs in a client that the {@link com.quarelia.ClientGuard} lets through without a secure connection, through the
 * folder's sign-in mechanisms.
 */
public final class ClientAuthenticator {

	private ClientAuthenticator() {
	}

	public static SecurityContext authenticate(SecurityRequest session) throws ServiceException {
		return AuthFacade.authenticate(session);
	}
}
