package com.quarelia;

/**
 * A count shared by the beans that keep it ({@link RangeDeviceState}): the copies made while no bean registry is set.
 */
public class InitCounter {

	private static int count;

	public static int getCount() {
		return count;
	}

	public static void setCount(final int count) {
		InitCounter.count = count;
	}
}
