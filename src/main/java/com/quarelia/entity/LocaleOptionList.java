package com.quarelia.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarelia.util.LocaleOption;

import java.util.List;
import java.util.Locale;

/**
 * The locales that a settings page offers, as the JSON list that the page reads ({@link LanguageCategoryOptions}): one
 * entry per locale, holding the names that its {@link LocaleOption} gives it.
 */
final class LocaleOptionList {

	private LocaleOptionList() {
	}

	/**
	 * The locales as a JSON array, in their order.
	 *
	 * @param locales the locales offered
	 * @param displayLocale the locale the entries' display names are written in; null for the user interface's locale
	 */
	static JsonArray of(final List<Locale> locales, final Locale displayLocale) {
		final JsonArray result = new JsonArray();
		for (final Locale locale : locales) {
			final LocaleOption option = new LocaleOption(locale);
			final JsonObject entry = new JsonObject();
			entry.addProperty("locale", option.locale.toString());
			entry.addProperty("shortName", option.shortName);
			entry.addProperty("displayName", displayLocale == null ? option.displayName : option.displayNameIn(displayLocale));
			entry.addProperty("nativeName", option.nativeName);
			entry.addProperty("language", option.language);
			entry.addProperty("region", option.region);
			entry.addProperty("country", option.country);
			result.add(entry);
		}
		return result;
	}
}
