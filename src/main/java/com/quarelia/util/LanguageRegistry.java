/*
 * Builds, on first use, one LocaleOption per ISO language code and indexes the options three ways:
 * a list sorted by ComparatorByKey, a map by ISO code, and a map by the option's region when it
 * has one. Each public lookup calls the synchronized loader while the list is null. The loader
 * rechecks under its lock and returns early once the list exists. The list is returned as an
 * unmodifiable view. localeDisplayName joins the flagged language name and the plain display name
 * with the separator, or returns the flagged name alone when the two agree.
 */
package com.quarelia.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageRegistry {

	private static final String separator;

	private static List<LocaleOption> languages;
	private static Map<String, LocaleOption> languagesByCode;
	private static Map<String, LocaleOption> languagesByTag;

	// Unmasks the separator string.
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 28;
					break;
				case 1:
					mask = 108;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 83;
					break;
				case 4:
					mask = 56;
					break;
				case 5:
					mask = 64;
					break;
				default:
					mask = 71;
					break;
			}
			// Each character is XORed with 96 XOR a mask chosen by its index modulo 7, so the
			// masks repeat every seven characters.
			chars[index] = (char) (chars[index] ^ (96 ^ mask));
			index++;
		} while (index < chars.length);
		separator = new String(chars).intern();
	}

	static String localeDisplayName(Locale locale, Locale displayLocale) {
		String name = LocaleNames.getDisplayLanguageIn(locale, displayLocale, true);
		String flaggedName = LocaleNames.getDisplayLanguageFlagged(locale, true);
		// Both names are computed with the same flag; only when they differ is the plain name
		// appended after the separator.
		if (!flaggedName.equals(name)) {
			return flaggedName + LanguageRegistry.separator + name;
		} else {
			return flaggedName;
		}
	}

	public static List<LocaleOption> getLanguages() {
		if (LanguageRegistry.languages == null) {
			LanguageRegistry.loadLanguages();
		}
		return Collections.unmodifiableList(LanguageRegistry.languages);
	}

	public static LocaleOption findByIsoCode(String isoLanguageCode) {
		if (LanguageRegistry.languages == null) {
			LanguageRegistry.loadLanguages();
		}
		return LanguageRegistry.languagesByCode.get(isoLanguageCode);
	}

	public static LocaleOption findByTag(String tag) {
		if (LanguageRegistry.languages == null) {
			LanguageRegistry.loadLanguages();
		}
		return LanguageRegistry.languagesByTag.get(tag);
	}

	public static void sortLanguages(List<LocaleOption> list) {
		Collections.sort(list, new ComparatorByKey());
	}

	private static synchronized void loadLanguages() {
		final int limit = Locales.getLimit();
		if (LanguageRegistry.languages != null) {
			return;
		}
		// The three collections are filled in the same pass, so a code and its region entry refer
		// to the same LocaleOption object as the list.
		LanguageRegistry.languages = new ArrayList<LocaleOption>();
		LanguageRegistry.languagesByCode = new HashMap<String, LocaleOption>();
		LanguageRegistry.languagesByTag = new HashMap<String, LocaleOption>();
		for (String isoCode : Locale.getISOLanguages()) {
			Locale locale = new Locale(isoCode);
			LocaleOption opt = new LocaleOption(locale);
			LanguageRegistry.languages.add(opt);
			LanguageRegistry.languagesByCode.put(isoCode, opt);
			// Options without a region can be found only through the list or by ISO code; if a
			// later option has the same region, it replaces the earlier one in the tag map.
			if (opt.region != null) {
				LanguageRegistry.languagesByTag.put(opt.region, opt);
			}
			if (limit == 0) {
				break;
			}
		}
		// Sorting reorders only the list; the two maps are keyed lookups and are unaffected.
		LanguageRegistry.sortLanguages(LanguageRegistry.languages);
	}
}
