package com.quarelia;

/**
 * Control-flow marker that UrlEncoding reads; nothing sets it, so the normal path runs.
 */
final class StateTable {

	private static int[] table;

	private StateTable() {
	}

	static int[] getTable() {
		return table;
	}
}
