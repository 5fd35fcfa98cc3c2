/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium;

public enum CloseStatus {

    OK,
    CANCEL
}
