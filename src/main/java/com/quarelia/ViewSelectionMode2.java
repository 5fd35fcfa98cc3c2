package com.quarelia;

/**
 * Whether clicks select one view or several.
 */
public enum ViewSelectionMode2 {
	SINGLE,
	MULTIPLE;

	private static int count;

	public static int getCount() {
		return count;
	}

	public static void setCount(int value) {
		count = value;
	}
}
