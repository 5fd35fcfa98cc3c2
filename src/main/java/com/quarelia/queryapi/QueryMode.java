package com.quarelia.queryapi;

/**
 * The query mode choices of the bean model.
 */
public enum QueryMode {
    DEFAULT
}
