/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;
import java.util.EventObject;

public class DisposeEvent extends EventObject {

    private final Browser browser;

    public DisposeEvent(Browser browser) {
        super(browser);
        this.browser = browser;
    }

    public Browser getBrowser() {
        return browser;
    }
}
