package com.quarelia.queryapi;

/**
 * The connection option choices of the bean model.
 */
public enum ConnectionOption {
    STANDARD
}
