package com.quarelia.bean.restapi;

/**
 * The column loading choices of the bean model.
 */
public enum ColumnLoading {
    LIST
}
