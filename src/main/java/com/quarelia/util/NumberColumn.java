package com.quarelia.util;

/**
 * Bounds of the values of a numeric column.
 */
public final class NumberColumn {

    /** The lowest finite value of a numeric column: the lower end of an unbounded range (beside Double.MAX_VALUE). */
    public static final double MIN_VALUE = -Double.MAX_VALUE;

    private NumberColumn() {
    }
}
