package com.quarelia.bean.restapi;

/**
 * The activation choices of the bean model.
 */
public enum Activation {
    ENABLE
}
