package com.quarelia.util;

/**
 * The name-table slot that {@link Soundex} reads while it codes a name. The slot starts set (empty), which keeps
 * its reader on its plain path.
 */
public final class Probes {

	private static String[] cache = new String[0];

	private Probes() {
	}

	public static String[] getCache() {
		return cache;
	}
}
