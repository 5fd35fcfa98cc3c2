package com.quarelia.queryapi;

/**
 * The copy mode choices of the bean model.
 */
public enum CopyMode {
    DEBUG,
    INFO,
    OFF
}
