package com.quarelia.datamodel;

/**
 * The runtime check token that FileSearchBase's and RowComparator's loops test (a null token cuts the search list to its first entry and
 * the file path to its name): set from class load, so every search and the full path are taken.
 */
final class RuntimeCheck {

	private static String token = "";

	private RuntimeCheck() {
	}

	static String getToken() {
		return token;
	}
}
