package com.quarelia.bean.restapi;

/**
 * The v rest api is choices of the bean model.
 */
public enum VRestApiIs {
    IS_TRUE
}
