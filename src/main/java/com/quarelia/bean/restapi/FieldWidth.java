package com.quarelia.bean.restapi;

/**
 * The field width choices of the bean model.
 */
public enum FieldWidth {
    SHRINK,
    ONE_AND_HALF
}
