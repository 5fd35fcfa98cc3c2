package com.quarelia.bean.restapi;

/**
 * The list display choices of the bean model.
 */
public enum ListDisplay {
    LIST,
    COMPACT
}
