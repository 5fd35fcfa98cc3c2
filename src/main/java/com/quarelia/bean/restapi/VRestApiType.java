package com.quarelia.bean.restapi;

/**
 * The v rest api type choices of the bean model.
 */
public enum VRestApiType {
    CONFIRM,
    CHOICE,
    FILE
}
