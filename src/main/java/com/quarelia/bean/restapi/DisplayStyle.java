package com.quarelia.bean.restapi;

/**
 * The display style choices of the bean model.
 */
public enum DisplayStyle {
    COMPACT,
    LIST
}
