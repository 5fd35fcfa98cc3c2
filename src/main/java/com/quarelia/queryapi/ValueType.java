package com.quarelia.queryapi;

import java.util.Date;

/**
 * The value type choices of the bean model.
 */
public enum ValueType {
    TEXT(String.class),
    NUMBER(Number.class),
    DATE(Date.class),
    BOOLEAN(Boolean.class);

    /** The Java class of the values of this kind. */
    public final Class<?> type;

    ValueType(Class<?> type) {
        this.type = type;
    }
}
