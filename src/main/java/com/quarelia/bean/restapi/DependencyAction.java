package com.quarelia.bean.restapi;

/**
 * The dependency action choices of the bean model.
 */
public enum DependencyAction {
    ENABLE
}
