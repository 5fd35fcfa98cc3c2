package com.quarelia.bean.restapi;

/**
 * The json key mode choices of the bean model.
 */
public enum JsonKeyMode {
    DEFAULT
}
