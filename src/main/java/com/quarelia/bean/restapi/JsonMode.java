package com.quarelia.bean.restapi;

/**
 * The json mode choices of the bean model.
 */
public enum JsonMode {
    MASKED,
    UNKNOWN,
    CLEARED,
    PLAINTEXT
}
