package com.quarelia.util;

/**
 * The clock of the program: the current time, in milliseconds since the epoch.
 */
public class Clock {

	public static long now() {
		return System.currentTimeMillis();
	}

	/**
	 * The time point of the index-th event of a symbol on the clock (TrendTracker): the symbol in the high 32 bits and
	 * its count of events in the low ones, so that each event of each symbol has its own point.
	 */
	public long stamp(final int symbol, final int index) {
		return ((long) symbol << 32) | (index & 0xFFFFFFFFL);
	}
}
