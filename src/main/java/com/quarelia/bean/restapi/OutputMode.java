package com.quarelia.bean.restapi;

/**
 * The output mode choices of the bean model.
 */
public enum OutputMode {
    CLEARED
}
