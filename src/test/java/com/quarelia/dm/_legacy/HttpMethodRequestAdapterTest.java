/*
 * Wraps a commons-httpclient GetMethod in HttpMethodRequestAdapter, which is given the method, its
 * base URL and a query string. The tests check what the adapter reports: the HTTP verb, the full
 * URL and the headers. Headers set through the adapter land on the wrapped method, so reading them
 * from either side agrees.
 */
package com.quarelia.dm._legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Map;

import org.apache.commons.httpclient.methods.GetMethod;
import org.junit.jupiter.api.Test;

class HttpMethodRequestAdapterTest {

    @Test
    void showsTheMethodToTheSignerAsARequestWithItsQuery() {
        final GetMethod get = new GetMethod("http://api.example.test/search");
        final HttpMethodRequestAdapter request = new HttpMethodRequestAdapter(get, "http://api.example.test/search",
                "q=red&page=2");
        assertEquals("GET", request.getMethod());
        // The query is joined to the base URL with a question mark, giving base + "?" +
        // "q=red&page=2".
        assertEquals("http://api.example.test/search?q=red&page=2", request.getRequestUrl());
    }

    @Test
    void writesAndReadsTheHeadersOfTheMethod() {
        final GetMethod get = new GetMethod("http://api.example.test/search");
        // An empty query is passed here because only headers are checked.
        final HttpMethodRequestAdapter request = new HttpMethodRequestAdapter(get, "http://api.example.test/search", "");
        request.setHeader("Authorization", "OAuth oauth_nonce=\"1\"");
        request.setHeader("Accept", "application/json");
        assertEquals("OAuth oauth_nonce=\"1\"", get.getRequestHeader("Authorization").getValue());
        assertEquals("application/json", request.getHeader("Accept"));
        // A header that was never set reads as null.
        assertNull(request.getHeader("Cookie"));
        // getAllHeaders holds exactly the two headers that were set, keyed by name.
        assertEquals(Map.of("Authorization", "OAuth oauth_nonce=\"1\"", "Accept", "application/json"),
                request.getAllHeaders());
    }
}
