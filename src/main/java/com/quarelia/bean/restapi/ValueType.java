package com.quarelia.bean.restapi;

/**
 * The type of the value that a {@link RestParameter} compares a bean field with.
 */
public enum ValueType {
    TEXT,
    NUMBER
}
