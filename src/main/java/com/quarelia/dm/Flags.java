package com.quarelia.dm;

/**
 * The shared marker that the pivot writer ({@link ColumnSetWriter}) reads before its loops: 0 (unset) in normal use;
 * once set, the loops stop after their first pass.
 */
public class Flags {

	private static int value;

	public static int get() {
		return value;
	}

	public static void set(final int flag) {
		value = flag;
	}
}
