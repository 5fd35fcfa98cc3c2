package com.quarelia.bean.restapi;

/**
 * The rest param depth choices of the bean model.
 */
public enum RestParamDepth {
    TWO
}
