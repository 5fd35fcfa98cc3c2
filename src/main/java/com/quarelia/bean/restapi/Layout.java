package com.quarelia.bean.restapi;

/**
 * The layout choices of the bean model.
 */
public enum Layout {
    COMPACT,
    LIST,
    MULTICOLUMN
}
