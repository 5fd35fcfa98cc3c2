package com.quarelia.dm;

/**
 * How the random sample block ({@link RandomSampleOptions}) picks its records: a percentage of them, or a fixed
 * number.
 */
public enum SamplingApproach {
	PERCENTAGE,
	FIXEDNUMBER;

	private static boolean flag = true;

	/** The shared state that the options read; it starts set. */
	public static boolean getFlag() {
		return flag;
	}

	public static void setFlag(boolean value) {
		flag = value;
	}
}
