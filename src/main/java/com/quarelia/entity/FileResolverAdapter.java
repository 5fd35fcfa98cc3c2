/*
 * Adapts admin request handling to the resource loader interface, using the server context fixed
 * at construction.
 */
package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.ResourceLoader2;

public class FileResolverAdapter implements ResourceLoader2 {
    private final ServerContext server;

    public FileResolverAdapter(final ServerContext server) {
        this.server = server;
    }

    @Override
    public HttpResponse2 load(final HttpRequest2 req) {
        // Only body-method requests are handled; any other request yields null.
        return req.isBodyMethod() ? AdminServerHandler.handleServerRequest(this.server, req) : null;
    }
}
