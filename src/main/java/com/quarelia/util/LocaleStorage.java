package com.quarelia.util;

import com.quarelia.KeyValueStore;

import java.util.Locale;

/**
 * Keeps a display locale in the user's preference store, under the given key, as its language tag.
 */
class LocaleStorage {

	private LocaleStorage() {
	}

	/** The locale stored under the key, or null where none is stored. */
	static Locale load(final String key) {
		final String tag = KeyValueStore.getValue(key, null);
		if (tag == null || tag.isEmpty()) {
			return null;
		}
		return Locale.forLanguageTag(tag);
	}

	/** Stores the locale under the key; a null locale removes it. */
	static void save(final Locale locale, final String key) {
		KeyValueStore.putValue(key, locale == null ? null : locale.toLanguageTag());
	}
}
