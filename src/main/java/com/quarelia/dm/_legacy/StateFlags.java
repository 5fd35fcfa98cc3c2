package com.quarelia.dm._legacy;

/**
 * The shared flag table that the connection panels read while they build (ConnectionPanel): null until it is set.
 */
final class StateFlags {

	private static String[] flags;

	private StateFlags() {
	}

	static String[] getFlags() {
		return flags;
	}

	static void setFlags(String[] table) {
		flags = table;
	}
}
