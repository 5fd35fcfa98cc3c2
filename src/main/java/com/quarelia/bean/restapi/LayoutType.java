package com.quarelia.bean.restapi;

/**
 * The layout type choices of the bean model.
 */
public enum LayoutType {
    LIST
}
