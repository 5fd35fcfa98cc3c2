/*
 * Keeps a static key array, empty at first, that getKeys returns as the same instance.
 */
package com.quarelia;

public class RowTablePanel {
	private static String[] keys = new String[0];

	public static String[] getKeys() {
		return keys;
	}
}
