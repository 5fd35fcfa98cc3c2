package com.quarelia.bean.restapi;

/**
 * The loading type choices of the bean model.
 */
public enum LoadingType {
    LIST
}
