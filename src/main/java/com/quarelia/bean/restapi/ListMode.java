package com.quarelia.bean.restapi;

/**
 * The list mode choices of the bean model.
 */
public enum ListMode {
    LIST,
    MULTICOLUMN
}
