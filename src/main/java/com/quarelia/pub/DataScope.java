package com.quarelia.pub;

/**
 * The data scope choices of the bean model.
 */
public enum DataScope {
    NO_DATA,
    ALL_DATA
}
