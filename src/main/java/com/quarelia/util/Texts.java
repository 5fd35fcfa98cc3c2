package com.quarelia.util;

import java.util.Collection;
import java.util.Locale;

/**
 * Texts made from a base text and the texts already in use.
 */
public final class Texts {

	private Texts() {
	}

	/**
	 * The base name, or the base name with the lowest number after it that the existing names don't hold: the name
	 * of a new file among the files of a folder (see {@link TextUtil#makeUnique(String, Collection)}).
	 */
	public static String join(final String base, final Collection<String> existing) {
		return TextUtil.makeUnique(base, existing);
	}

	/**
	 * The base name made unique among the existing names by the unique-name generator with the flags (see
	 * {@link TextUtil#uniqueName(String, Collection, Flags2)}).
	 */
	public static String join(final String base, final Collection<String> existing, final Flags2 flags) {
		return TextUtil.uniqueName(base, existing, flags);
	}

	/**
	 * The text in Unicode normal form C (see {@link TextUtil#normalize(String)}), trimmed, with its first letter in
	 * upper case by the rules of the locale: a name read from a listing, so that the names show and sort alike.
	 */
	public static String normalize(final String text, final Locale locale) {
		final String normal = TextUtil.trim(TextUtil.normalize(text));
		if (normal == null || normal.isEmpty()) {
			return normal;
		}
		final int first = normal.offsetByCodePoints(0, 1);
		return normal.substring(0, first).toUpperCase(locale) + normal.substring(first);
	}
}
