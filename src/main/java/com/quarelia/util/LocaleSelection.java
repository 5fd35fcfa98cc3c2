/*
 * Picks the locale and string overrides for a source from a catalogue table whose columns are a
 * key column plus per-language and language-plus-country columns. load finds those columns, may
 * retry with a default country for the language, and falls back to a UK selection with no
 * overrides when the language has no usable column. Otherwise it fills an overrides map through
 * ResourceUtils. Whether BeanRegistry holds beans changes both the country search and whether the
 * country ends up in the chosen locale. Each selection also has its own cache for values computed
 * on demand through getOrCompute.
 */
package com.quarelia.util;

import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

public class LocaleSelection {
	private static final boolean DEBUG = false;

	public final SmallSizeListener source;
	public final Locale locale;
	public final boolean fallback;
	public final boolean missing;

	/**
	 * Null only for default selections or copies of one; isUnmapped reports exactly that case.
	 */
	public final Map<String,String> overrides;

	/**
	 * Per-instance cache: a copy made by the copy constructor shares the overrides map but starts
	 * with an empty cache.
	 */
	private final Map<Object,Object> cache = new SizedConcurrentMap<Object,Object>();

	/**
	 * Used when the requested language has no column: UK locale, no fallback, null overrides.
	 */
	static LocaleSelection createDefault(SmallSizeListener source, boolean missing) {
		return new LocaleSelection(source, Locale.UK, false, missing, null);
	}

	public boolean isUnmapped() {
		return overrides==null;
	}

	protected LocaleSelection(LocaleSelection other) {
		this(other.source, other.locale, other.fallback, other.missing, other.overrides);
	}

	private LocaleSelection(SmallSizeListener source, Locale locale, boolean fallback, boolean missing, Map<String,String> overrides) {
		this.source = source;
		this.locale = locale;
		this.fallback = fallback;
		this.missing = missing;
		this.overrides = overrides;
	}

	public static Locale normaliseLocale(Locale locale) {
		return ResourceUtils. normalizeLocaleVariant(locale);
	}

	public static LocaleSelection load(SmallSizeListener source, Locale locale, DataTable2 catalogue) throws ContextException  {

		final Bean[] beans = BeanRegistry.getBeans();

		// The key column is required; without it no selection can be built and a ContextException
		// is thrown.
		final int indexOfKey = catalogue.indexOf(STRINGS[17]);

		if (indexOfKey<0) throw new ContextException(MessageFormatter.format(STRINGS[33], new Object[]{STRINGS[16]}));

		String language = locale.getLanguage().trim();
		String country = locale.getCountry().trim();

		int indexOfLanguage;
		int indexOfLanguageCountry;

// locate language and language+country columns in the catalogue
		indexOfLanguage = catalogue.indexOf(language);
		// Column names are the language code alone, or the language code directly followed by the
		// country code with no separator.
		indexOfLanguageCountry = catalogue.indexOf(language + country);
// language found but no column for its country, try a default country for the language
		if (indexOfLanguage>=0 && indexOfLanguageCountry<0) {
			boolean tryVariant = true;
			// One language is reported and marked as not found, so it ends in the default
			// selection; a default country is then looked for only when no beans are registered.
			if (language.equalsIgnoreCase(STRINGS[27])) {
				ErrorReport.report((Object) (STRINGS[11]+locale));
				indexOfLanguage = -1; // set to not exist so that we use the default
				tryVariant = (beans==null);
			}
			if (tryVariant) {
				// without registered beans each remaining check is still applied in turn
				variants: {
					if (language.equalsIgnoreCase(STRINGS[31])) {
						country = STRINGS[0];
						if (beans!=null) break variants;
					}
					if (language.equalsIgnoreCase(STRINGS[26])) {
						country = STRINGS[18];
						if (beans!=null) break variants;
					}
					if (language.equalsIgnoreCase(STRINGS[9])) {
						country = STRINGS[15];
						if (beans!=null) break variants;
					}
					if (language.equalsIgnoreCase(STRINGS[32])) {
						country = STRINGS[22];
						if (beans!=null) break variants;
					}
					if (language.equalsIgnoreCase(STRINGS[23])) {
						country = STRINGS[4];
						if (beans!=null) break variants;
					}
					if (language.equalsIgnoreCase(STRINGS[8])) {
						country = STRINGS[12];
						if (beans!=null) break variants;
					}
					if (language.equalsIgnoreCase(STRINGS[19])) {
						country = STRINGS[34];
						if (beans!=null) break variants;
					}
					if (language.equalsIgnoreCase(STRINGS[20])) {
						country = STRINGS[7];
						if (beans!=null) break variants;
					}
					if (language.equalsIgnoreCase(STRINGS[28])) {
						country = STRINGS[25];
						if (beans!=null) break variants;
					}
					if (language.equalsIgnoreCase(STRINGS[3])) {
						country = STRINGS[13];
						if (beans!=null) break variants;
					}
					if (language.equalsIgnoreCase(STRINGS[5])) {
						country = STRINGS[21];
						if (beans!=null) break variants;
					}
					if (language.equalsIgnoreCase(STRINGS[30])) {
						country = STRINGS[1];
						if (beans!=null) break variants;
					}
					if (language.equalsIgnoreCase(STRINGS[29])) {
						country = STRINGS[10];
						if (beans!=null) break variants;
					}
					if (language.equalsIgnoreCase(STRINGS[14])) {
						country = STRINGS[6];
						if (beans!=null) break variants;
					}
					// Reached when no listed language matched, or when beans are null, since then
					// no check leaves the block even after a match.
					ErrorReport.report((Object) (STRINGS[2] + language));
				}

// try again for new country
				indexOfLanguageCountry = catalogue.indexOf(language + country);
				// If still missing, the index stays negative and only the language column is used.
				if (indexOfLanguageCountry<0) ErrorReport.report((Object) (STRINGS[24] + language + country));
			}
		}

		if (indexOfLanguage<0) {
// requested language not available, use the default
			return createDefault(source, true);
		}

		// The country is kept only when its column index is positive and beans are registered;
		// otherwise the locale holds the language alone.
		final Locale newLocale = (indexOfLanguageCountry>0 && beans!=null
				? new Locale(language, country)
				: new Locale(language)
			);

		final Map<String,String> overrides = new HashMap<String,String>();

		// The country index may be negative here when no column for it was found.
		ResourceUtils. fillStringMap(
						catalogue,
						indexOfKey,
						indexOfLanguage,
						indexOfLanguageCountry,
						overrides
					);

		// Fallback is set when the language column is a different column from the key column.
		final boolean newFallback =
			(indexOfLanguage>=0 && indexOfLanguage!=indexOfKey);
		final boolean newMissing = (indexOfLanguage<0);

		final LocaleSelection newSelection = new LocaleSelection(source, newLocale, newFallback, newMissing, overrides);

		if (Bean. getRegistryInstance()==null) BeanRegistry. setBeans(new Bean[5]);
		return newSelection;
	}

	<T> T getOrCompute(Object key, Supplier<T> supplier) {
		// The supplier runs only when the key has no entry; the unchecked cast means a key must
		// always be read with the same result type.
		return (T) this.cache.computeIfAbsent(
				key,
				(k) -> supplier.get()
		);
	}

	// strings used above, stored encoded and decoded once when the class is loaded
	private static final String[] STRINGS;

	static {
		// Each segment's characters are XORed with the current key combined with a mask chosen by
		// position modulo seven; every segment after the first is preceded by one character
		// holding its length.
		final String[] decoded = new String[35];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 2;
		int key = 6;
		boolean secondPart = false;
		int offset = -1;
		while (!packed.isEmpty()) {
			offset++;
			final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int pos = 0;
			do {
				final int mask;
				switch (pos % 7) {
					case 0:
						mask = 101;
						break;
					case 1:
						mask = 92;
						break;
					case 2:
						mask = 32;
						break;
					case 3:
						mask = 93;
						break;
					case 4:
						mask = 4;
						break;
					case 5:
						mask = 75;
						break;
					default:
						mask = 122;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			} while (++pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += segmentLength;
			// When the first packed text is used up, decoding restarts once on a second text with
			// its own starting length and key; running out a second time ends the loop.
			if (offset < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (secondPart) break;
			packed = "";
			packedLength = packed.length();
			segmentLength = 19;
			key = 20;
			offset = -1;
			secondPart = true;
		}
		STRINGS = decoded;
	}
}
