package com.quarelia.datamodel;

/**
 * Control-flow marker that the empty sink (com.quarelia.NullSink) reads; nothing sets it, so the normal path runs.
 */
public final class StringStore {

	private static String[] strings;

	private StringStore() {
	}

	public static String[] getStrings() {
		return strings;
	}
}
