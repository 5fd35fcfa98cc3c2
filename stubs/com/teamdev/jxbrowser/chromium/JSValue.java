/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium;

public class JSValue {

    private final Object value;

    private JSValue(Object value) {
        this.value = value;
    }

    public static JSValue create(String value) {
        return new JSValue(value);
    }

    /** The value as text, null for the undefined value. */
    public String getString() {
        return value == null ? null : value.toString();
    }
}
