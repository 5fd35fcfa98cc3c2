package com.quarelia.queryapi;

import java.util.Date;

/**
 * The value type choices of the bean model; the kinds after BOOLEAN are those of the legacy value types that
 * QueryTable maps to and from field types.
 */
public enum ValueType {
    TEXT(String.class),
    NUMBER(Number.class),
    DATE(Date.class),
    BOOLEAN(Boolean.class),
    STRING(String.class),
    ENUMERATION(String.class),
    SET(Object.class),
    DOUBLE(Double.class),
    INTEGER(Long.class),
    UNKNOWN_NUMERIC(Number.class),
    UNKNOWN_OR_ANY(Object.class);

    /** The Java class of the values of this kind. */
    public final Class<?> type;

    ValueType(Class<?> type) {
        this.type = type;
    }
}
