package com.quarelia.bean;

/**
 * The exposure mode choices of the bean model.
 */
public enum ExposureMode {
    EXCLUDE
}
