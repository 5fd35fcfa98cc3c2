package com.quarelia.datamodel;

/**
 * The shared flag table that {@link DataTableReader} reads; none is set.
 */
final class TableFlags {

	private static int[] flags;

	private TableFlags() {
	}

	static int[] flags() {
		return flags;
	}
}
