package com.quarelia.datamodel;

/**
 * The number of loading tasks that the data model runs side by side.
 */
public final class ConcurrencyLimits {

	private static final int maxThreads = Math.max(1, Runtime.getRuntime().availableProcessors());

	private ConcurrencyLimits() {
	}

	/** The limit in force now. */
	public static int current() {
		return maxThreads;
	}

	public static int getMaxThreads() {
		return maxThreads;
	}
}
