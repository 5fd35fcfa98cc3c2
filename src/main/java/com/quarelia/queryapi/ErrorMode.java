package com.quarelia.queryapi;

/**
 * The error mode choices of the bean model.
 */
public enum ErrorMode {
    FAIL,
    BEFORE,
    AFTER
}
