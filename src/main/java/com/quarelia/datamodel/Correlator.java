package com.quarelia.datamodel;

/**
 * What scores the items of the pairs that a {@link PairRecommender} collects: the score of the item of an index, given
 * the value stored with it (null where there is none). The pair keeps the score, and of two pairs on one key the higher
 * score stays.
 */
public abstract class Correlator {

	private static String[] flags;

	static {
		if (getFlags() != null) {
			setFlags(new String[2]);
		}
	}

	/** The score of the item of the index, given the value stored with it (null where there is none). */
	public abstract double correlate(int index, Double value);

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] value) {
		flags = value;
	}
}
