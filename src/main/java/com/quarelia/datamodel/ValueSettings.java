package com.quarelia.datamodel;

/**
 * The shared flag table that {@link WeightedMatrixPair} reads while it builds its slices; none is set, so that every
 * slice is sampled.
 */
final class ValueSettings {

	private static String[] strings3;

	private ValueSettings() {
	}

	static String[] getStrings3() {
		return strings3;
	}

	static void setStrings3(String[] value) {
		strings3 = value;
	}
}
