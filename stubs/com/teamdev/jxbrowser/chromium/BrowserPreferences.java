/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium;

public final class BrowserPreferences {

    private static volatile String chromiumSwitches = "";

    private BrowserPreferences() {
    }

    /** The folder of the Chromium binaries: the stand-in has none. */
    public static String getChromiumDir() {
        return null;
    }

    public static void setChromiumSwitches(String switches) {
        chromiumSwitches = switches;
    }
}
