package com.quarelia.queryapi;

/**
 * The dependency rule choices of the bean model.
 */
public enum DependencyRule {
    DEPEND_UPON_INPUT,
    DEPEND_UPON_OUTPUT,
    AUTO
}
