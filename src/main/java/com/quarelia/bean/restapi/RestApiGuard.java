package com.quarelia.bean.restapi;

/**
 * The rest api guard choices of the bean model.
 */
public enum RestApiGuard {
    LIST_HEADER
}
