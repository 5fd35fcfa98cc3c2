package com.quarelia.bean.restapi;

/**
 * The type filter choices of the bean model.
 */
public enum TypeFilter {
    DEFAULT
}
