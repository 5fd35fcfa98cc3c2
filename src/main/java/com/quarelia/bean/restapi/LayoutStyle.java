package com.quarelia.bean.restapi;

/**
 * The layout style choices of the bean model.
 */
public enum LayoutStyle {
    COMPACT,
    LIST
}
