package com.quarelia.bean.restapi;

/**
 * The requiredness choices of the bean model.
 */
public enum Requiredness {
    MANDATORY,
    OPTIONAL
}
