package com.quarelia.bean.restapi;

/**
 * The load mode choices of the bean model.
 */
public enum LoadMode {
    LIST
}
