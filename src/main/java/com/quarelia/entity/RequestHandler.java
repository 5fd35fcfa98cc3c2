package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerInfo;
import com.quarelia.util.ErrorWrapper;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * A blueprint for a class that handles one client request.
 */
@FunctionalInterface
public interface RequestHandler {

    HttpResponse2 handle(final HttpRequest2 request, final ServerInfo serverInfo) throws ErrorWrapper;
}
