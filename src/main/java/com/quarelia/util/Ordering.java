package com.quarelia.util;

/**
 * Int constants for the three possible results of an ordering comparison.
 */
public class Ordering {
    public static final int LESS = -1;
    public static final int GREATER = 1;
    public static final int EQUAL = 0;
}
