package com.quarelia;

/**
 * Control-flow marker that SortableField.split reads; nothing sets it, so the normal path runs.
 */
final class WordLists {

	private static String[] strings;

	private WordLists() {
	}

	static String[] getStrings() {
		return strings;
	}
}
