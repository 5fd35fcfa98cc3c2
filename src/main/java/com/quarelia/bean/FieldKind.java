package com.quarelia.bean;

/**
 * The field kind choices of the bean model.
 */
public enum FieldKind {
    ROOT,
    FIELD,
    MAP_KEY,
    MAP_VALUE,
    SEQUENCE
}
