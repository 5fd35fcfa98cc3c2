package com.quarelia.bean.restapi;

/**
 * The value mode choices of the bean model.
 */
public enum ValueMode {
    LIST,
    UNKNOWN,
    MASKED
}
