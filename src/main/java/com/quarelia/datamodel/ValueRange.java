package com.quarelia.datamodel;

/**
 * A range of values, from its least to its greatest value.
 */
public interface ValueRange {

	Number getMin();

	Number getMax();
}
