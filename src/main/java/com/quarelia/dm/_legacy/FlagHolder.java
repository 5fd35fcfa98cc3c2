package com.quarelia.dm._legacy;

/**
 * The guard flags that {@link IndustryGroups} reads before its loops (a loop stops after its first entry where they
 * are null); they are set from the start, so every loop runs over all its entries.
 */
final class FlagHolder {

	private static final int[] FLAGS = new int[0];

	private FlagHolder() {
	}

	static int[] getFlags() {
		return FLAGS;
	}
}
