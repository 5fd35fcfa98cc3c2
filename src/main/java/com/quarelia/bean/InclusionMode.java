package com.quarelia.bean;

/**
 * The inclusion mode choices of the bean model.
 */
public enum InclusionMode {
    EXCLUDE,
    INCLUDE
}
