package com.quarelia.pub;

/**
 * A key table slot that a class sets while it runs and its readers test for null. It starts empty (null), which
 * keeps its readers on their plain path.
 */
public final class KeyHolder {

	private static int[] key;

	private KeyHolder() {
	}

	public static int[] getKey() {
		return key;
	}

	public static void setKey(final int[] value) {
		key = value;
	}
}
