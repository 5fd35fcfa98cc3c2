package com.quarelia.bean.restapi;

/**
 * The input type choices of the bean model.
 */
public enum InputType {
    NUMBER,
    BOOLEAN,
    FIELD_CHOICE,
    PASSWORD,
    CHOICE
}
