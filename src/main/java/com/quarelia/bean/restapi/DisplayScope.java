package com.quarelia.bean.restapi;

/**
 * The display scope choices of the bean model.
 */
public enum DisplayScope {
    LIST
}
