/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.DownloadItem;
import java.util.EventObject;

public class DownloadEvent extends EventObject {

    private final Browser browser;
    private final DownloadItem downloadItem;

    public DownloadEvent(Browser browser, DownloadItem downloadItem) {
        super(browser);
        this.browser = browser;
        this.downloadItem = downloadItem;
    }

    public Browser getBrowser() {
        return browser;
    }

    public DownloadItem getDownloadItem() {
        return downloadItem;
    }
}
