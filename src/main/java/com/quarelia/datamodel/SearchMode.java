package com.quarelia.datamodel;

/**
 * The search mode values that the data model tells apart.
 */
public enum SearchMode {
	NORMAL,
	REGEX,
	WILDCARD,
	WILDCARDS;

	private static int[] holder;

	public static int[] getCodes() {
		return holder;
	}

	public static void setCodes(int[] value) {
		holder = value;
	}
}
