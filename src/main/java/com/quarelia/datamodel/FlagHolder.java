package com.quarelia.datamodel;

/**
 * Holds the flag table that the query serializers of the data model test while they write their terms; none is set.
 */
final class FlagHolder {

	private static int[] flags;

	private FlagHolder() {
	}

	static int[] getFlags() {
		return flags;
	}
}
