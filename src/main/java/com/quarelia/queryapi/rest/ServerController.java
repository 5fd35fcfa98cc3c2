package com.quarelia.queryapi.rest;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Hands the requests of the query API's docs pages to the injected request behaviour ({@link RequestHook}) before the
 * docs answer them themselves, as {@link RestRequestHandler} does for the API's own requests.
 */
final class ServerController {

    static final ServerController INSTANCE = new ServerController();

    /** The hook's response, or null when no hook is set or it leaves the request to the docs. */
    HttpResponse2 handleRequest(HttpRequest2 request) {
        if (RequestHook.instance != null) {
            return RequestHook.instance.handle(request);
        }
        return null;
    }

    private ServerController() {
    }
}
