package com.quarelia.datamodel;

/**
 * Shared counter of the running statistics, which the classes that update them read and set.
 */
public final class StatsFlags {

	private static int flags = 0;

	private StatsFlags() {
	}

	public static int flags() {
		return flags;
	}

	public static void setFlags(int flags) {
		StatsFlags.flags = flags;
	}
}
