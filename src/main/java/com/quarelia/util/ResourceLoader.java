/*
 * Serves named resources through a request handler: resolve takes the request URI after its first
 * character, URL-decodes it, loads that resource and answers with its bytes. The static load
 * returns the resource's URI instead of its bytes.
 */
package com.quarelia.util;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;

public class ResourceLoader extends WeakOwnerHandler {
    private static final String errorPrefix = "";

    ResourceLoader(final Object key, final String sourceId) {
        super(key, sourceId);
    }

    /** The address of the named resource (as an HTML label links it); null where there is none. */
    public static String load(final String name) {
        final Resource res = ResourceLoader2.load(name);
        return res == null ? null : res.getUri();
    }

    @Override
    protected HttpResponse2 resolve(final Object key, final HttpRequest2 pr) {
        // substring(1) drops the first character of the URI, so "/icons/a.png" looks up
        // "icons/a.png".
        final String name = UrlUtil.decode(pr.uri.substring(1));
        final Resource res = ResourceLoader2.load(name);

        try {
            return HttpResponse2.ofLegacy(res.getBytes());
        } catch (final IOException e) {
            // Only an IOException becomes a response; its text is the prefix followed by the
            // exception's string form.
            return HttpResponse2.htmlText(errorPrefix + e);
        }
    }
}
