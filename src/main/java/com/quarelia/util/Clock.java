package com.quarelia.util;

/**
 * The clock of the program: the current time, in milliseconds since the epoch.
 */
public class Clock {

	public static long now() {
		return System.currentTimeMillis();
	}
}
