/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium;

import java.util.List;

public interface NetworkDelegate {

    void onBeforeURLRequest(BeforeURLRequestParams params);

    void onBeforeRedirect(BeforeRedirectParams params);

    void onBeforeSendHeaders(BeforeSendHeadersParams params);

    void onBeforeSendProxyHeaders(BeforeSendProxyHeadersParams params);

    void onSendHeaders(SendHeadersParams params);

    void onHeadersReceived(HeadersReceivedParams params);

    void onResponseStarted(ResponseStartedParams params);

    void onCompleted(RequestCompletedParams params);

    void onDestroyed(RequestParams params);

    boolean onAuthRequired(AuthRequiredParams params);

    boolean onCanSetCookies(String url, List<Cookie> cookies);

    boolean onCanGetCookies(String url, List<Cookie> cookies);
}
