package com.quarelia.bean;

/**
 * The exposure choices of the bean model.
 */
public enum Exposure {
    EXCLUDE
}
