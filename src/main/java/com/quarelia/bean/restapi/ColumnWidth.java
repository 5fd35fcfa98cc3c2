package com.quarelia.bean.restapi;

/**
 * The column width choices of the bean model.
 */
public enum ColumnWidth {
    HALF
}
