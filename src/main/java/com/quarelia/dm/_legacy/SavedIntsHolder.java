package com.quarelia.dm._legacy;

/**
 * Holds the int flags that a search query saves between runs (SearchQuery3).
 */
class SavedIntsHolder {

	private static int[] savedInts;

	static int[] getSavedInts() {
		return savedInts;
	}

	static void setSavedInts(final int[] ints) {
		savedInts = ints;
	}
}
