/*
 * Pairs a typed result value with the raw Apache HttpResponse it came from, so callers get both
 * from one return.
 */
package com.quarelia;

import org.apache.http.HttpResponse;

public class HttpResult<R> {

    private final R value;

    HttpResponse response;

    public HttpResult(R value, HttpResponse resp) {
        this.value = value;
        this.response = resp;
    }

    public HttpResponse getResponse() {
        return response;
    }

    public R getValue() {
        return this.value;
    }

}
