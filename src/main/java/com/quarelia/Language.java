package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * A language of text, known by its ISO 639-2 (three-letter) code, such as the language whose common words a text
 * split leaves out; {@link #all()} lists the languages that the platform knows.
 * <p>
 * The class also keeps the number of the language in which the program shows its text ({@link #getValue()}); it
 * changes each time the user picks another language.
 */
public final class Language {

	private static volatile int value = 0;

	private static volatile List<Language> languages;

	/** English, the language whose list of common words ships with the program. */
	public static final Language ENGLISH = new Language("eng", Locale.ENGLISH);

	/** The ISO 639-2 code of the language, in lower case. */
	public final String iso3Code;

	private final Locale locale;

	private Language(String iso3Code, Locale locale) {
		this.iso3Code = iso3Code;
		this.locale = locale;
	}

	public static int getValue() {
		return value;
	}

	public static void setValue(int newValue) {
		value = newValue;
	}

	/** The languages that the platform knows, by their names in the current language. */
	public static List<Language> all() {
		List<Language> result = languages;
		if (result == null) {
			Map<String, Language> byCode = new LinkedHashMap<String, Language>();
			for (Locale locale : Locale.getAvailableLocales()) {
				String code = iso3CodeOf(locale);
				if (code != null && !byCode.containsKey(code))
					byCode.put(code, new Language(code, new Locale(locale.getLanguage())));
			}
			result = new ArrayList<Language>(byCode.values());
			Collections.sort(result, new Comparator<Language>() {
				@Override
				public int compare(Language a, Language b) {
					return a.toString().compareToIgnoreCase(b.toString());
				}
			});
			result = Collections.unmodifiableList(result);
			languages = result;
		}
		return result;
	}

	/** The languages that the platform knows, as {@link #all()}. */
	public static List<Language> getAll() {
		return all();
	}

	/** The languages that the platform knows, as {@link #all()}. */
	public static List<Language> values() {
		return all();
	}

	/** The language with the given ISO 639-2 code, or null where there is none. */
	public static Language forIso3Code(String code) {
		if (code == null)
			return null;
		for (Language language : all()) {
			if (language.iso3Code.equalsIgnoreCase(code))
				return language;
		}
		return null;
	}

	/** The language with the given ISO 639-2 code, as {@link #forIso3Code(String)}. */
	public static Language fromIso3(String code) {
		return forIso3Code(code);
	}

	/** The place of the language in {@link #all()}; -1 where the platform does not know it. */
	public int ordinal() {
		return all().indexOf(this);
	}

	/** The language of the platform's default locale, or null where it has no ISO 639-2 code. */
	public static Language getDefault() {
		return forIso3Code(iso3CodeOf(Locale.getDefault()));
	}

	private static String iso3CodeOf(Locale locale) {
		if (locale.getLanguage().isEmpty())
			return null;
		try {
			String code = locale.getISO3Language();
			return code.isEmpty() ? null : code.toLowerCase(Locale.ROOT);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Language && ((Language) obj).iso3Code.equals(iso3Code);
	}

	@Override
	public int hashCode() {
		return iso3Code.hashCode();
	}

	@Override
	public String toString() {
		return locale.getDisplayLanguage();
	}
}
