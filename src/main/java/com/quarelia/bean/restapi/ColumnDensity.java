package com.quarelia.bean.restapi;

/**
 * The column density choices of the bean model.
 */
public enum ColumnDensity {
    COMPACT,
    MULTICOLUMN
}
