/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium;

public class RequestParams {

    private String url;

    public String getURL() {
        return url;
    }

    private String method;

    public String getMethod() {
        return method;
    }

    public RequestParams(String url, String method) {
        this.url = url;
        this.method = method;
    }
}
