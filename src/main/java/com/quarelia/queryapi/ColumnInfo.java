package com.quarelia.queryapi;

/**
 * An input field of an operation as its result views see it: a schema column ({@link Column3}), found by its name.
 */
public class ColumnInfo extends Column3 {
}
