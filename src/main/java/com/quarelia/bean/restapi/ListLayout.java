package com.quarelia.bean.restapi;

/**
 * The list layout choices of the bean model.
 */
public enum ListLayout {
    LIST,
    COMPACT,
    MULTICOLUMN
}
