package com.quarelia.pub;

/**
 * The menu separator choices of the bean model.
 */
public enum MenuSeparator {
    ITEM
}
