package com.quarelia.ent.omniserver.security;

import com.quarelia.util.ServiceException;

/**
 * Signs in the request of an embedded report (a runtime resource asked for from the project's origin) through the
 * folder's sign-in mechanisms.
 */
public final class EmbeddedAuthenticator {

	private EmbeddedAuthenticator() {
	}

	public static SecurityContext authenticate(SecurityRequest session) throws ServiceException {
		return AuthFacade.authenticate(session);
	}
}
