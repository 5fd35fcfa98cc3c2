package com.quarelia.datamodel;

/**
 * The bounds of the values that a store of doubles holds ({@link DoubleDataStore#getBounds()}).
 */
public interface ValueBounds {
}
