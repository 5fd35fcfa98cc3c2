package com.quarelia.ent.omniserver.security;

import com.quarelia.util.ServiceException;

/**
 * The security context of a request to the server's folders (AuthFactory, for AccessGuard): a shared report's own
 * sharing settings where the folder lets reports set them ({@link SharingAccess#buildAccessGroups}), else the
 * folder's sign-in ({@link LoginAuthenticator}).
 */
class ServerController {

	SecurityContext create(SecurityRequest request) throws ServiceException {
		final SecurityContext shared = SharingAccess.buildAccessGroups(request);
		if (shared != null) return shared;
		return LoginAuthenticator.authenticate(request).toSecurityContext();
	}
}
