package com.quarelia.bean.restapi;

/**
 * The rest param span choices of the bean model.
 */
public enum RestParamSpan {
    TWO,
    HALF
}
