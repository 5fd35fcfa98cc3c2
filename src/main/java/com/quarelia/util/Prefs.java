package com.quarelia.util;

import com.quarelia.KeyValueStore;

/**
 * The program's settings as the connection pools read them: whether a server runs in this program, and a
 * setting's value from the key-value store.
 */
public final class Prefs {

	private Prefs() {
	}

	public static boolean isServerMode() {
		return Environment.isServer();
	}

	public static String get(String key) {
		return KeyValueStore.getValue(key, null);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return KeyValueStore.getBoolean(key, defaultValue);
	}
}
