package com.quarelia.bean.restapi;

/**
 * The column mode choices of the bean model.
 */
public enum ColumnMode {
    MULTICOLUMN
}
