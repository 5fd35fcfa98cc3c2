package com.quarelia.queryapi;

/**
 * The vertical align choices of the bean model.
 */
public enum VerticalAlign {
    TOP,
    MIDDLE
}
