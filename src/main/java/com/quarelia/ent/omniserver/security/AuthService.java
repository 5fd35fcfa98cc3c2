package com.quarelia.ent.omniserver.security;

import com.quarelia.util.ServiceException;

/**
 * Signs a request in at the folder it asks for (AuthFacade): the folder's groups and sign-in mechanisms, as
 * {@link LoginAuthenticator} checks them, give the request's security context.
 */
class AuthService {
	private final ProviderContext context;

	AuthService(ProviderContext context) {
		this.context = context;
	}

	SecurityContext authenticate(SecurityRequest request) throws ServiceException {
		return LoginAuthenticator.authenticate(request).toSecurityContext();
	}
}
