package com.quarelia.bean.restapi.docs;

import com.quarelia.util.HttpRequest2;

/**
 * The docs request choices of the bean model.
 */
public enum DocsRequest {
    GLOBAL_READ_ONLY_ENDPOINT,
    LIVE_ENDPOINT;

    /**
     * The path under which the docs are served: the path of the whole request without the part that is left for
     * the docs handler.
     */
    public String resolveBaseUrl(ApiDocs docs, HttpRequest2 request, String fullPath) {
        final String rootPath = request.getRoot().path;
        final int prefixLength = rootPath.length() - fullPath.length();
        return prefixLength > 0 ? rootPath.substring(0, prefixLength) : "";
    }
}
