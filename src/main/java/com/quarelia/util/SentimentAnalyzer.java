package com.quarelia.util;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Scores the sentiment of a text by a set of scored keywords (SentimentKeywordSettings): the words of the text that
 * the set scores are its tags, and the sum of their scores is its score.
 */
final class SentimentAnalyzer {

	private SentimentAnalyzer() {
	}

	static WeightedTags analyze(final String text, final ResourceHost keywords) {
		double score = 0;
		final Set<String> tags = new LinkedHashSet<String>();
		for (final String word : text.split("[^\\p{L}\\p{N}']+")) {
			final double value = keywords.getValue(word);
			if (value != 0) {
				score += value;
				tags.add(word.toLowerCase(Locales.ROOT));
			}
		}
		return new WeightedTags(score, tags);
	}
}
