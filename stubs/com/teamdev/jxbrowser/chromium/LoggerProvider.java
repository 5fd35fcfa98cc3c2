/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium;

import java.util.logging.Logger;

public final class LoggerProvider {

    private LoggerProvider() {
    }

    public static Logger getBrowserLogger() {
        return Logger.getLogger("com.teamdev.jxbrowser.chromium.browser");
    }

    public static Logger getIPCLogger() {
        return Logger.getLogger("com.teamdev.jxbrowser.chromium.ipc");
    }

    public static Logger getChromiumProcessLogger() {
        return Logger.getLogger("com.teamdev.jxbrowser.chromium.process");
    }
}
