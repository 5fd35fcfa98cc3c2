package com.quarelia.standardviews;

/** Holds the shared seed values that the thematic colour styles consult; none is set until one is. */
public class SeedHolder {

	private static int[] seedValues;

	public static int[] getSeedValues() {
		return seedValues;
	}
}
