/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.DisposeEvent;
import com.teamdev.jxbrowser.chromium.events.DisposeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Browser {

    private final BrowserContext context;
    private final CacheStorage cacheStorage = new CacheStorage();
    private final List<DisposeListener> disposeListeners = new CopyOnWriteArrayList<DisposeListener>();
    private String url = "about:blank";
    private volatile boolean disposed;

    public Browser() {
        this(BrowserContext.defaultContext());
    }

    public Browser(BrowserContext context) {
        this.context = context;
    }

    /** Notes the address; the stand-in loads nothing. */
    public void loadURL(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }

    public void reload() {
    }

    /** There is no script engine: every script gives the undefined value. */
    public JSValue executeJavaScriptAndReturnValue(String script) {
        return JSValue.create(null);
    }

    public CacheStorage getCacheStorage() {
        return cacheStorage;
    }

    /** No remote debugging port is open. */
    public String getRemoteDebuggingURL() {
        return null;
    }

    public void addDisposeListener(DisposeListener listener) {
        disposeListeners.add(listener);
    }

    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        DisposeEvent event = new DisposeEvent(this);
        for (DisposeListener listener : disposeListeners) {
            listener.onDisposed(event);
        }
    }
}
