package com.quarelia.bean.restapi;

/**
 * The param cardinality choices of the bean model.
 */
public enum ParamCardinality {
    TWO
}
