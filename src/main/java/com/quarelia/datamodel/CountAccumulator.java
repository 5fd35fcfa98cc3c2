package com.quarelia.datamodel;

/**
 * A running sum of counts ({@link ThresholdRoutine}'s histogram: the number of values that fall on one value).
 */
public class CountAccumulator {

	private long value;

	public void add(final long count) {
		value += count;
	}

	public long value() {
		return value;
	}
}
