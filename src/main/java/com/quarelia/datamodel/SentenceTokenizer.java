package com.quarelia.datamodel;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import opennlp.tools.tokenize.SimpleTokenizer;

/**
 * Splits a text into sentences and each sentence into word tokens, the input that the OpenNLP
 * name finders of {@link EntityExtractor} take.
 */
class SentenceTokenizer {

	/**
	 * The sentences of the text, each as its list of tokens; empty sentences are left out.
	 */
	List<List<String>> split(String text) {
		List<List<String>> sentences = new ArrayList<>();
		if (text == null) {
			return sentences;
		}
		BreakIterator boundaries = BreakIterator.getSentenceInstance(Locale.ROOT);
		boundaries.setText(text);
		int start = boundaries.first();
		for (int end = boundaries.next(); end != BreakIterator.DONE; start = end, end = boundaries.next()) {
			String[] tokens = SimpleTokenizer.INSTANCE.tokenize(text.substring(start, end));
			if (tokens.length > 0) {
				sentences.add(Arrays.asList(tokens));
			}
		}
		return sentences;
	}
}
