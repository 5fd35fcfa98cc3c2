/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.AuthRequiredParams;
import com.teamdev.jxbrowser.chromium.BeforeRedirectParams;
import com.teamdev.jxbrowser.chromium.BeforeSendHeadersParams;
import com.teamdev.jxbrowser.chromium.BeforeSendProxyHeadersParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.Cookie;
import com.teamdev.jxbrowser.chromium.HeadersReceivedParams;
import com.teamdev.jxbrowser.chromium.NetworkDelegate;
import com.teamdev.jxbrowser.chromium.RequestCompletedParams;
import com.teamdev.jxbrowser.chromium.RequestParams;
import com.teamdev.jxbrowser.chromium.ResponseStartedParams;
import com.teamdev.jxbrowser.chromium.SendHeadersParams;
import java.util.List;

public class DefaultNetworkDelegate implements NetworkDelegate {

    @Override
    public void onBeforeURLRequest(BeforeURLRequestParams params) {
    }

    @Override
    public void onBeforeRedirect(BeforeRedirectParams params) {
    }

    @Override
    public void onBeforeSendHeaders(BeforeSendHeadersParams params) {
    }

    @Override
    public void onBeforeSendProxyHeaders(BeforeSendProxyHeadersParams params) {
    }

    @Override
    public void onSendHeaders(SendHeadersParams params) {
    }

    @Override
    public void onHeadersReceived(HeadersReceivedParams params) {
    }

    @Override
    public void onResponseStarted(ResponseStartedParams params) {
    }

    @Override
    public void onCompleted(RequestCompletedParams params) {
    }

    @Override
    public void onDestroyed(RequestParams params) {
    }

    @Override
    public boolean onAuthRequired(AuthRequiredParams params) {
        // Returns false without asking for any credentials, whereas JxBrowser's Swing delegate
        // opens a login dialog when a server requires authentication.
        return false;
    }

    @Override
    public boolean onCanSetCookies(String url, List<Cookie> cookies) {
        return true;
    }

    @Override
    public boolean onCanGetCookies(String url, List<Cookie> cookies) {
        return true;
    }
}
