/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.NetError;

public class RequestCompletedParams extends RequestParams {

    private final String status;
    private final NetError errorCode;
    private final int responseCode;

    public RequestCompletedParams(String url, String method, String status, NetError errorCode, int responseCode) {
        super(url, method);
        this.status = status;
        this.errorCode = errorCode;
        this.responseCode = responseCode;
    }

    public String getStatus() {
        return status;
    }

    public NetError getErrorCode() {
        return errorCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
