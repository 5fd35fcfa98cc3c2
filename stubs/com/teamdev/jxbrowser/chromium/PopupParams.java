/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium;

public class PopupParams {

    private String url;

    public String getURL() {
        return url;
    }

    public PopupParams(String url) {
        this.url = url;
    }
}
