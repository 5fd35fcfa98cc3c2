package com.quarelia.standardviews;

/** The string table that the quad-tree nodes test while they walk their children; null in a normal run. */
final class StringCache {

	private static String[] cache;

	private StringCache() {
	}

	static String[] getCache() {
		return cache;
	}
}
