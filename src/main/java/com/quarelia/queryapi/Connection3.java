package com.quarelia.queryapi;

/**
 * The connection3 choices of the bean model.
 */
public enum Connection3 {
    VALUE_AND_PROPORTION,
    VALUE,
    PROPORTION
}
