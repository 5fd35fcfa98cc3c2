package com.quarelia.bean.restapi;

/**
 * The width that a field or column takes in a form layout, in units of a standard column; {@link #SHRINK} takes
 * only the room its content needs. {@link #SINGLE} and {@link #MULTI} tell whether a field holds one value or several.
 */
public enum Cardinality {
    HALF,
    ONE,
    ONE_AND_HALF,
    TWO,
    THREE,
    SHRINK,
    SINGLE,
    MULTI
}
