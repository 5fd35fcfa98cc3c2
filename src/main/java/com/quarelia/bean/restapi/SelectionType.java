package com.quarelia.bean.restapi;

/**
 * The selection type choices of the bean model.
 */
public enum SelectionType {
    LIST
}
