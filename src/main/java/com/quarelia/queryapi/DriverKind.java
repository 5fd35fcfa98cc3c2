package com.quarelia.queryapi;

/**
 * The driver kind choices of the bean model.
 */
public enum DriverKind {
    UNKNOWN
}
