package com.quarelia.bean.restapi;

/**
 * The field layout choices of the bean model.
 */
public enum FieldLayout {
    LIST,
    COMPACT
}
