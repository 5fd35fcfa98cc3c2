package com.quarelia.datamodel;

/**
 * Holds the shared seeds that the generated guard checks of the excluded word lists read ({@link ExcludedWords}).
 */
final class SeedTable {

	private static final int[] SEEDS = new int[0];

	private SeedTable() {
	}

	static int[] getSeeds() {
		return SEEDS;
	}
}
