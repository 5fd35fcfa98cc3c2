package com.quarelia;

/**
 * Holds the key that a menu's activation (MenuActivationAction) reads: while it is set, opening a menu from the menu
 * bar also selects the menu's first item, as a keyboard activation does. Set (empty) unless something clears it.
 */
final class KeyProvider {

	private static String key = "";

	private KeyProvider() {
	}

	static String getKey() {
		return key;
	}

	static void setKey(String value) {
		key = value;
	}
}
