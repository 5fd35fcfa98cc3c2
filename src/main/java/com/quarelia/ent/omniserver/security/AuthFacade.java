/*
 * Authenticates a request by building an AuthService from the request's inner request field and
 * delegating the whole request to it.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.util.ServiceException;

public class AuthFacade {

    public static SecurityContext authenticate(SecurityRequest request) throws ServiceException {
        AuthService authService = new AuthService(request.request);
        return authService.authenticate(request);
    }
}
