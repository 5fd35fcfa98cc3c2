package com.quarelia.pub;

/**
 * The edition choices of the bean model.
 */
public enum Edition {
    DEMO,
    DEMO_SOURCES,
    LOOKUP
}
