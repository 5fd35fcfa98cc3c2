package com.quarelia.bean.restapi;

/**
 * The density choices of the bean model.
 */
public enum Density {
    COMPACT,
    MULTICOLUMN
}
