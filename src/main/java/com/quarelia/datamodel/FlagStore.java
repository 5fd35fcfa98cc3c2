package com.quarelia.datamodel;

/**
 * The shared run-time flags that the data model's classes check: empty until one of them sets
 * them.
 */
public final class FlagStore {

	private static String[] flags;

	private FlagStore() {}

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] values) {
		flags = values;
	}
}
