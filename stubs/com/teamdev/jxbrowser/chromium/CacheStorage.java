/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium;

public class CacheStorage {

    /** The stand-in keeps no cache: there is nothing to clear. */
    public void clearCache() {
    }
}
