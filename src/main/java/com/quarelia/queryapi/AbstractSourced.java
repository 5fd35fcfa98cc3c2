package com.quarelia.queryapi;

/**
 * Provides a convenient mix-in to store the source connection.
 */
public abstract class AbstractSourced {

    protected final Connection2 source;

    protected AbstractSourced(Connection2 source) {
        this.source = source;
    }
}
