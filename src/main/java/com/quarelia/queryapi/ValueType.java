package com.quarelia.queryapi;

/**
 * The value type choices of the bean model.
 */
public enum ValueType {
    TEXT,
    NUMBER,
    DATE,
    BOOLEAN
}
