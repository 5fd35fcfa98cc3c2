package com.quarelia.bean;

/**
 * The inclusion choices of the bean model.
 */
public enum Inclusion {
    INCLUDE,
    EXCLUDE
}
