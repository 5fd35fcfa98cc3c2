package com.quarelia.bean.restapi;

/**
 * The condition action choices of the bean model.
 */
public enum ConditionAction {
    ENABLE
}
