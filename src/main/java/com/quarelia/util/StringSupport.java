package com.quarelia.util;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The keyword helpers of a search of named items (dm._legacy.ArcGisServerSearch): a text blank or not, the words of a
 * keyword text, and whether a name holds a keyword.
 */
public final class StringSupport {

	private StringSupport() {
	}

	/** Whether the text is null or holds only white space. */
	public static boolean isBlank(final String text) {
		return TextUtil.isBlank(text);
	}

	/**
	 * The distinct words of the text, in order: the text split at white space, or also at every character that is no
	 * letter or digit where {@code splitPunctuation}; lower-cased unless {@code caseSensitive}.
	 */
	public static Set<String> tokenize(final String text, final boolean caseSensitive, final boolean splitPunctuation) {
		final Set<String> words = new LinkedHashSet<String>();
		for (String word : text.split(splitPunctuation ? "[^\\p{L}\\p{N}]+" : "\\s+")) {
			if (!word.isEmpty()) {
				words.add(caseSensitive ? word : word.toLowerCase(Locale.ROOT));
			}
		}
		return words;
	}

	/** Whether the name holds the keyword; regardless of case unless {@code caseSensitive}. */
	public static boolean matchesKeyword(final String name, final String keyword, final boolean caseSensitive) {
		if (name == null) {
			return false;
		}
		return caseSensitive ? name.contains(keyword)
				: name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
	}
}
