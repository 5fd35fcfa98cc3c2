package com.quarelia.bean;

/**
 * The auth exception choices of the bean model.
 */
public enum AuthException {
    SYNTAX,
    KEYWORD,
    PROPERTY_KEY,
    VALUE,
    WHITESPACE
}
