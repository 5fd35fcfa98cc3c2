package com.quarelia.datamodel;

/**
 * The flag table that the block output cleaner reads as it runs through the named blocks: set from the start, so
 * that it runs through all of them.
 */
final class RuntimeFlags {

	private static final int[] table = new int[0];

	private RuntimeFlags() {
	}

	static int[] current() {
		return table;
	}
}
