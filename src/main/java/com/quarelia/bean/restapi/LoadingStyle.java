package com.quarelia.bean.restapi;

/**
 * The loading style choices of the bean model.
 */
public enum LoadingStyle {
    LIST
}
