/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.TerminationStatus;
import java.util.EventObject;

public class RenderEvent extends EventObject {

    private final Browser browser;
    private final TerminationStatus terminationStatus;

    public RenderEvent(Browser browser, TerminationStatus terminationStatus) {
        super(browser);
        this.browser = browser;
        this.terminationStatus = terminationStatus;
    }

    public Browser getBrowser() {
        return browser;
    }

    public TerminationStatus getTerminationStatus() {
        return terminationStatus;
    }
}
