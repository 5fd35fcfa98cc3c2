package com.quarelia.bean.restapi;

/**
 * The parameter value type choices of the bean model.
 */
public enum ParameterValueType {
    TEXT
}
