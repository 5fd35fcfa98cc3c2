/*
 * Pairs an HTTP status code with its body stream; success means exactly status 200, so other 2xx
 * codes such as 204 report failure.
 */
package com.quarelia;

import java.io.InputStream;
import java.net.HttpURLConnection;

class HttpResponse {

    private final int statusCode;
    private final InputStream content;

    HttpResponse(int statusCode, InputStream content) {
        this.statusCode = statusCode;
        this.content = content;
    }

    final InputStream getContent() {
        return this.content;
    }

    final boolean isSuccess() {
        return (this.statusCode == HttpURLConnection.HTTP_OK);
    }

    final int getStatusCode() {
        return statusCode;
    }
}
