package com.quarelia.bean.restapi;

/**
 * The list style choices of the bean model.
 */
public enum ListStyle {
    LIST,
    COMPACT
}
