/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium;

public class UnloadDialogParams {

    private String message;

    public String getMessage() {
        return message;
    }

    public UnloadDialogParams(String message) {
        this.message = message;
    }
}
