package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The languages and countries that a brand report can be limited to (ReportRequest2Panel): the panel lists them by
 * their names in the user's language, the request keeps their ISO codes (two-letter language and country codes).
 */
final class LocaleLists {

	private static final String[] LANGUAGE_CODES = Locale.getISOLanguages();
	private static final String[] COUNTRY_CODES = Locale.getISOCountries();

	private LocaleLists() {
	}

	/** The names of all the languages, sorted. */
	static String[] getLanguageNames() {
		return sorted(toLanguageNames(LANGUAGE_CODES));
	}

	/** The names of all the countries, sorted. */
	static String[] getCountryNames() {
		return sorted(toCountryNames(COUNTRY_CODES));
	}

	/** The names of the languages of the given codes. */
	static String[] toLanguageNames(String[] codes) {
		String[] names = new String[codes.length];
		for (int i = 0; i < codes.length; i++) {
			names[i] = languageName(codes[i]);
		}
		return names;
	}

	/** The names of the countries of the given codes. */
	static String[] toCountryNames(String[] codes) {
		String[] names = new String[codes.length];
		for (int i = 0; i < codes.length; i++) {
			names[i] = countryName(codes[i]);
		}
		return names;
	}

	/** The codes of the languages of the given names; a name that is no language's stays as it is. */
	static String[] toLanguageCodes(String[] names) {
		Map<String, String> codes = new HashMap<String, String>();
		for (String code : LANGUAGE_CODES) {
			codes.put(languageName(code), code);
		}
		return toCodes(names, codes);
	}

	/** The codes of the countries of the given names; a name that is no country's stays as it is. */
	static String[] toCountryCodes(String[] names) {
		Map<String, String> codes = new HashMap<String, String>();
		for (String code : COUNTRY_CODES) {
			codes.put(countryName(code), code);
		}
		return toCodes(names, codes);
	}

	private static String languageName(String code) {
		return new Locale(code).getDisplayLanguage();
	}

	private static String countryName(String code) {
		return new Locale("", code).getDisplayCountry();
	}

	private static String[] toCodes(String[] names, Map<String, String> codes) {
		List<String> result = new ArrayList<String>(names.length);
		for (String name : names) {
			String code = codes.get(name);
			result.add(code != null ? code : name);
		}
		return result.toArray(new String[0]);
	}

	private static String[] sorted(String[] names) {
		String[] copy = names.clone();
		Arrays.sort(copy, String.CASE_INSENSITIVE_ORDER);
		return copy;
	}
}
