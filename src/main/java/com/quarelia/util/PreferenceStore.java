package com.quarelia.util;

import java.util.Locale;

import com.quarelia.KeyValueStore;

/** The locales that the user chose, kept in the user's settings ({@link KeyValueStore}) under their keys (LocaleSettings2). */
final class PreferenceStore {

	private PreferenceStore() {
	}

	/** The locale kept under the key; null where none is. */
	static Locale get(String key) {
		final String tag = KeyValueStore.getValue(key, null);
		return tag == null ? null : Locale.forLanguageTag(tag);
	}

	/** Keeps the locale under the key; a null locale removes it. */
	static void put(Locale locale, String key) {
		if (locale == null) {
			KeyValueStore.removeValue(key);
		} else {
			KeyValueStore.setValue(key, locale.toLanguageTag());
		}
	}
}
