package com.quarelia;

/**
 * The units in which a refresh interval is given.
 */
public enum TimeUnit2 {
	HOUR,
	DAY;

	private static String[] labels;

	public static String[] labels() {
		return labels;
	}

	public static void setLabels(String[] values) {
		labels = values;
	}
}
