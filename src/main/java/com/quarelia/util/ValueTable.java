package com.quarelia.util;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A table of word scores for the sentiment breakdown: each line holds a word and its score (negative for a bad
 * feeling, positive for a good one), separated by a tab, a comma or spaces; lines whose score is not a number (such
 * as a heading) are skipped. Words are matched without regard to case. The program ships one such table
 * ({@link #getBundle()}); a user may give another.
 */
public class ValueTable {

	/** The name of the table that ships with the program, beside this class. */
	private static final String BUNDLE = "sentiment.txt";

	private static int[] overrides;

	private final Map<String, Double> scores = new HashMap<String, Double>();

	/**
	 * Reads the table from the resource; a missing resource gives an empty table.
	 * @throws IllegalStateException where the resource can't be read
	 */
	public ValueTable(final Resource resource) {
		if (resource == null || !resource.exists()) {
			return;
		}
		try {
			for (final String line : resource.readLines(java.nio.charset.StandardCharsets.UTF_8, true)) {
				final String[] parts = line.trim().split("[\\t,; ]+");
				if (parts.length < 2) {
					continue;
				}
				try {
					scores.put(parts[0].toLowerCase(Locale.ROOT), Double.valueOf(parts[parts.length - 1]));
				}
				catch (final NumberFormatException e) {
					// a heading or a comment
				}
			}
		}
		catch (final IOException e) {
			throw new IllegalStateException(resource.getPath(), e);
		}
	}

	/** The score of the word, or 0 where the table doesn't hold it. */
	public double getValue(final String word) {
		if (word == null) {
			return 0;
		}
		final Double score = scores.get(word.toLowerCase(Locale.ROOT));
		return score == null ? 0 : score.doubleValue();
	}

	/** The table of word scores that ships with the program. */
	public static Resource getBundle() {
		return ResourceLoader2.load(ValueTable.class.getResource(BUNDLE));
	}

	public static int[] getOverrides() {
		return overrides;
	}
}
