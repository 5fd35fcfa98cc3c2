package com.quarelia.standardviews;

/**
 * The counter flags that the details rows read as they are removed (DetailsRowList): unset (null), so that every
 * row is removed.
 */
final class CounterFlags {

	private static int[] flags;

	private CounterFlags() {
	}

	static int[] get() {
		return flags;
	}
}
