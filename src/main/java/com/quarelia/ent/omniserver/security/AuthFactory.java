/*
 * Creates a security context by handing the request to a new ServerController built on each call.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.util.ServiceException;

public class AuthFactory {

    public static SecurityContext create(SecurityRequest request) throws ServiceException {
        ServerController serverController = new ServerController();
        return serverController.create(request);
    }
}
