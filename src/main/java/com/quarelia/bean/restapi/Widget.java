package com.quarelia.bean.restapi;

/**
 * The widget choices of the bean model.
 */
public enum Widget {
    LIST
}
