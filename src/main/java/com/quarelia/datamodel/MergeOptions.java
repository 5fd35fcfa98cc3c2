/*
 * Exposes one class-wide array of keys, which starts empty and is shared by every caller.
 */
package com.quarelia.datamodel;

public class MergeOptions {
	private static String[] keys = new String[0];

	public static String[] getKeys() {
		return keys;
	}
}
