/*
 * Presents a commons-httpclient HttpMethod as a signpost HttpRequest, so the OAuth signer can read
 * the method name, URL and headers and write its headers back onto the wrapped method. The URL is
 * fixed at construction from a base URL and a query string. The payload and content type are
 * reported as null.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.http.HttpRequest;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpMethod;

public class HttpMethodRequestAdapter implements HttpRequest {

    private final HttpMethod method;
    private final String baseUrl;
    private final String queryString;

    public HttpMethodRequestAdapter(HttpMethod method, String baseUrl, String queryString) {
        this.method = method;
        this.baseUrl = baseUrl;
        this.queryString = queryString;
    }

    @Override
    public String getMethod() {
        return method.getName();
    }

    @Override
    public String getRequestUrl() {
        // For example, "/search" and "q=a" give "/search?q=a". An empty query still leaves the
        // trailing "?".
        return baseUrl+"?"+queryString;
    }

    @Override
    public void setRequestUrl(String url) {
    }

    @Override
    public void setHeader(String name, String value) {
        // Headers the signer sets go straight onto the wrapped method, which is how the signature
        // reaches the outgoing request.
        method.setRequestHeader(name, value);
    }

    @Override
    public String getHeader(String name) {
        Header header = method.getRequestHeader(name);
        // Returns null when the method has no header with that name.
        return header == null ? null : header.getValue();
    }

    @Override
    public Map getAllHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        // The map is keyed by header name, so if a name repeats, the last value read wins.
        for (Header h : method.getRequestHeaders()) {
            map.put(h.getName(), h.getValue());
        }
        return map;
    }

    @Override
    public InputStream getMessagePayload() throws IOException {
        return null;
    }

    @Override
    public String getContentType() {
        return null;
    }


    @Override
    public Object unwrap() {
        // Gives the signer the underlying HttpMethod.
        return method;
    }
}
