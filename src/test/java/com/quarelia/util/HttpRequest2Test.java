package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * A request's body as the server's API handlers (entity.AbstractRequestHandler2.handle) and the query API
 * (RestRequestHandler.extractPayload) read it: by its content type. (A handler's own answer can't be made here:
 * HttpResponse2 stops at an empty string-table entry, and the methods' names are such entries too.)
 */
class HttpRequest2Test {

    private static HttpRequest2 request(final String method, final String contentType, final String body) {
        return new HttpRequest2("localhost", false, 80, "http", null, method, contentType, "/api", body == null ? null : body.getBytes(StandardCharsets.UTF_8),
                "UTF-8", null, contentType == null ? null : contentType + "; charset=UTF-8", null, null, new HashMap<>(), null, null);
    }

    @Test
    void aFormPostIsATextBodyReadAsAFormAndAnUploadIsNot() {
        final HttpRequest2 form = request("POST", Constants.TYPE_FORM, "params=x");
        assertTrue(form.isTextBody());
        assertTrue(form.isFormEncoded());
        final HttpRequest2 upload = request("POST", Constants.TYPE_MULTIPART, "--b");
        assertTrue(upload.isMultipartEncoded());
        assertFalse(upload.isTextBody());
    }
}
