package com.quarelia.util;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The common words of a language (articles, pronouns, prepositions and the like), which keyword extraction leaves
 * out. Each language's list is read from the resource {@code commonwords-<ISO 639-2 code>.txt} beside this class,
 * one word a line; a language without such a resource has an empty list.
 */
public class CommonWordList implements WordFilter {

	private static final Map<String, CommonWordList> lists = new ConcurrentHashMap<String, CommonWordList>();

	/** The ISO 639-2 code of the language. */
	public final String iso3Code;

	private final TreeSet<String> words = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

	private CommonWordList(final String iso3Code, final Resource resource) {
		this.iso3Code = iso3Code;
		if (resource == null || !resource.exists()) {
			return;
		}
		try {
			for (final String line : resource.readLines(java.nio.charset.StandardCharsets.UTF_8, true)) {
				final String word = line.trim();
				if (word.length() > 0) {
					words.add(word);
				}
			}
		}
		catch (final IOException e) {
			throw new IllegalStateException(resource.getPath(), e);
		}
	}

	/** The list of the language with this ISO 639-2 code. */
	public static CommonWordList forLanguage(final String iso3Code) {
		final String code = iso3Code.toLowerCase(Locale.ROOT);
		return lists.computeIfAbsent(code, c -> {
			final URL url = CommonWordList.class.getResource("commonwords-" + c + ".txt");
			return new CommonWordList(c, url == null ? null : ResourceLoader2.load(url));
		});
	}

	/** The list of the language of the current locale. */
	public static CommonWordList getDefault() {
		return forLanguage(Locale.getDefault().getISO3Language());
	}

	/** Whether the word is one of the list's common words. */
	@Override
	public boolean matches(final String word) {
		return words.contains(word);
	}
}
