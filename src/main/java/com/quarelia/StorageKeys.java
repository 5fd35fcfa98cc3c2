package com.quarelia;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The names of the keys that the ciphered stores hold values under: each key stored through a {@link CipheredStore}
 * is listed, in the order first stored, so that a store's values can be copied to another.
 */
public final class StorageKeys {

	private static final Set<String> keys = new LinkedHashSet<String>();

	private StorageKeys() {
	}

	/** Lists the key as one that a store holds a value under. */
	static synchronized void add(String key) {
		keys.add(key);
	}

	/** The keys stored so far, in the order first stored. */
	public static synchronized List<String> list() {
		return new ArrayList<String>(keys);
	}
}
