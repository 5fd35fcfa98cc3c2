/*
 * Base for URL connections that adds a cache query, which answers null here, a size taken from the
 * content length, and an empty prepare step for subclasses.
 */
package com.quarelia.util;

import java.net.URL;
import java.net.URLConnection;

public abstract class AbstractUrlConnection extends URLConnection {

    protected AbstractUrlConnection(URL url) {
        super( url );
    }

    @Override
    public long getLastModified() {
        return super.getLastModified();
    }

    public Boolean isCached() {
        return null;
    }

    public long getSize() {
        return getContentLength();
    }

    public void prepare() {
    }
}
