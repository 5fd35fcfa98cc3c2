package com.quarelia.bean.restapi;

/**
 * The match mode choices of the bean model.
 */
public enum MatchMode {
    IS_TRUE,
    IS_FALSE,
    NOT_EQUALS,
    EQUALS,
    NOT_EMPTY
}
