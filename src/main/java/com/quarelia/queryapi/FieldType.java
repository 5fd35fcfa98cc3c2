package com.quarelia.queryapi;

/**
 * The field type choices of the bean model.
 */
public enum FieldType {
    TEXT,
    DATE,
    NUMBER
}
