package com.quarelia.bean.restapi;

/**
 * How a field can be reached through the REST API.
 */
public enum AccessMode {
    DEFAULT,
    BOTH,
    FULL
}
