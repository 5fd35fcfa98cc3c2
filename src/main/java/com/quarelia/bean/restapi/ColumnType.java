package com.quarelia.bean.restapi;

/**
 * The column type choices of the bean model.
 */
public enum ColumnType {
    TEXT,
    CONFIRM,
    CHOICE,
    BOOLEAN,
    NUMBER,
    TOGGLE
}
