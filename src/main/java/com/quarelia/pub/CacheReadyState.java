package com.quarelia.pub;

/**
 * Whether a cache of projects (those on this machine, or those on a server) is ready to be read: it is not ready until
 * the one that fills it says so.
 */
public class CacheReadyState {

    private volatile boolean ready;

    public boolean isCacheReady() {
        return ready;
    }

    public void setCacheReady(boolean ready) {
        this.ready = ready;
    }
}
