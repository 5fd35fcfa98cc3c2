package com.quarelia.standardviews;

/** The key marker that the map layer descriptors set while they are built; null in a normal run. */
final class Key {

	private static String key2;

	private Key() {
	}

	static String getKey2() {
		return key2;
	}

	static void setKey2(String value) {
		key2 = value;
	}
}
