/*
 * Protocol that grants access to any URL and formats URLs through ResourceUtils.abbreviateUrl.
 */
package com.quarelia;

import com.quarelia.util.SortableName;
import com.quarelia.util.Protocol;
import com.quarelia.util.res.ResourceUtils;

import java.net.URL;

/**
 * Scheme handler that allows traversal of every URL.
 */
class UrlResourceResolver extends Protocol {

    UrlResourceResolver(String schemeName, SortableName schemeSyntax) {
        super(schemeName, schemeSyntax);
        markCacheable();
        markPooled();
    }

    @Override
    public AccessLevel getAccess(URL url) {
        // The URL is not examined; every URL gets YES.
        return AccessLevel.YES;
    }

    @Override
    public String format(URL url, int flags, boolean humanReadable, boolean shortest) {
        // All four formatting options are passed through unchanged.
        return ResourceUtils.abbreviateUrl(url, flags, humanReadable, shortest);
    }
}
