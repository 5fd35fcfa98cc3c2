package com.quarelia.bean.restapi;

/**
 * The field kind choices of the bean model.
 */
public enum FieldKind {
    LIST,
    ACTION,
    CHOICE
}
