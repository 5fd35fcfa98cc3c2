package com.quarelia.standardviews.common;

/** The shared count that the icon labels read and advance. */
public class LabelCounter {

	private static int count;

	public static int getCount() {
		return count;
	}

	public static void setCount(int count) {
		LabelCounter.count = count;
	}
}
