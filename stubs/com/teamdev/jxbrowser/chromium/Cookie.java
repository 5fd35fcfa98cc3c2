/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium;

public class Cookie {

    private String name;

    public String getName() {
        return name;
    }

    private String value;

    public String getValue() {
        return value;
    }

    public Cookie(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
