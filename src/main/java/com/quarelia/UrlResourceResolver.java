package com.quarelia;

import com.quarelia.util.SchemeSyntax;
import com.quarelia.util.UrlSchemeHandler;
import com.quarelia.util.res.UrlFormatter;

import java.net.URL;

/**
 * Scheme handler that allows traversal of every URL.
 */
class UrlResourceResolver extends UrlSchemeHandler {

    UrlResourceResolver(String schemeName, SchemeSyntax schemeSyntax) {
        super(schemeName, schemeSyntax);
        markCacheable();
        markPooled();
    }

    @Override
    public Answer allowsTraversal(URL url) {
        return Answer.YES;
    }

    @Override
    public String format(URL url, int flags, boolean humanReadable, boolean shortest) {
        return UrlFormatter.abbreviateUrl(url, flags, humanReadable, shortest);
    }
}
