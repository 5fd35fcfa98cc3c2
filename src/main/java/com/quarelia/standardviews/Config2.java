package com.quarelia.standardviews;

/**
 * The shared loop-check value that PieChartLayer reads before its label loops (the getFlag()/setFlag()
 * pattern of the other classes): 0 until layoutLabels moves it on while no bean registry is present.
 * getOffset() and getFlag() read the same value.
 */
public class Config2 {

	private static int offset;

	public static int getOffset() {
		return offset;
	}

	public static int getFlag() {
		return offset;
	}

	public static void setOffset(int value) {
		offset = value;
	}
}
