/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium;

public class AuthRequiredParams {

    private final boolean proxy;
    private String username;
    private String password;

    public AuthRequiredParams(boolean proxy) {
        this.proxy = proxy;
    }

    public boolean isProxy() {
        return proxy;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
