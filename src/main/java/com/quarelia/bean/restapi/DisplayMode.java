package com.quarelia.bean.restapi;

/**
 * The display mode choices of the bean model.
 */
public enum DisplayMode {
    LIST,
    LIST_HEADER
}
