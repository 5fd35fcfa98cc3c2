package com.quarelia.pub;

/**
 * The item choices of the bean model.
 */
public enum Item {
    BIG,
    SMALL
}
