/*
 * Optional hook that may answer a request before routing; while instance is null,
 * RestRequestHandler skips it.
 */
package com.quarelia.queryapi.rest;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

class RequestHook {

    static final RequestHook instance = null; // Enable to inject request behaviour

    /**
     * A null result makes handleRequest continue with normal API routing.
     */
    HttpResponse2 handle(HttpRequest2 request) {
        return null;
    }

    private RequestHook() {
    }
}
