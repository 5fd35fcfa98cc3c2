package com.quarelia.queryapi;

/**
 * The request type choices of the bean model.
 */
public enum RequestType {
    DATA,
    COMBINED,
    SIZE
}
