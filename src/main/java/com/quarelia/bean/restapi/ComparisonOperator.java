package com.quarelia.bean.restapi;

/**
 * The comparison operator choices of the bean model.
 */
public enum ComparisonOperator {
    EQUALS
}
