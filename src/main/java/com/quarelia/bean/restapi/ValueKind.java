package com.quarelia.bean.restapi;

/**
 * The value kind choices of the bean model.
 */
public enum ValueKind {
    TEXT,
    LIST
}
