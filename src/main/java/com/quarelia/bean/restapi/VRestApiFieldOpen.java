package com.quarelia.bean.restapi;

/**
 * The v rest api field open choices of the bean model.
 */
public enum VRestApiFieldOpen {
    THREE
}
