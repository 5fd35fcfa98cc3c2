package com.quarelia.bean.restapi;

/**
 * The condition type choices of the bean model.
 */
public enum ConditionType {
    NOT_EMPTY
}
