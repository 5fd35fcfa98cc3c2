/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;
import java.util.EventObject;

public class TitleEvent extends EventObject {

    private final Browser browser;
    private final String title;

    public TitleEvent(Browser browser, String title) {
        super(browser);
        this.browser = browser;
        this.title = title;
    }

    public Browser getBrowser() {
        return browser;
    }

    public String getTitle() {
        return title;
    }
}
