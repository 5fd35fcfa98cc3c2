package com.quarelia.bean.restapi;

/**
 * The status choices of the bean model.
 */
public enum Status {
    UNKNOWN
}
