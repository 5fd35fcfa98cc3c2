package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Serves a resource file as the answer to a request: its bytes, typed by the file name of the path, with a tag of
 * its path, date and length, so that a request that already holds that tag is answered "not modified" (as
 * ResourceHandler2 serves its files).
 */
final class ResourceServer {

    private ResourceServer() {
    }

    static HttpResponse2 serve(final HttpRequest2 request, final String path, final Resource resource, final boolean asAttachment, final String cacheControl) {
        final String tag = path + ":" + resource.getLastModified() + ":" + resource.getLength();
        if (request.extras != null && request.extras.contains(tag)) {
            return HttpResponse2.notModified().withQuotedHeader(tag);
        }
        final byte[] bytes;
        try {
            bytes = resource.getBytes();
        } catch (final IOException e) {
            return request.error(e.getMessage());
        }
        HttpResponse2 response = HttpResponse2.ofFileNamed(bytes, path).withQuotedHeader(tag);
        if (asAttachment) {
            response = response.withAttachmentName(resource.getName());
        }
        if (cacheControl != null && !cacheControl.isEmpty()) {
            response = response.withHeaderValue("Cache-Control", cacheControl);
        }
        return response;
    }
}
