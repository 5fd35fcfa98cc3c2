package com.quarelia;

/**
 * The range of the sample-size slider of the view menu: its smallest, middle and largest value.
 */
public class SampleSizeRange {

	private static int minimum;
	private static int defaultValue;
	private static int maximum;

	/** @return the smallest sample size the slider offers */
	public static int getMinimum() {
		return minimum;
	}

	/** @return the middle sample size of the slider */
	public static int getDefault() {
		return defaultValue;
	}

	/** @return the largest sample size the slider offers */
	public static int getMaximum() {
		return maximum;
	}

	/** Sets the range of the slider: its smallest, middle and largest sample size. */
	public static void setRange(int minimum, int defaultValue, int maximum) {
		SampleSizeRange.minimum = minimum;
		SampleSizeRange.defaultValue = defaultValue;
		SampleSizeRange.maximum = maximum;
	}
}
