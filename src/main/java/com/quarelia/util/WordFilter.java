package com.quarelia.util;

/**
 * A test of the words that a {@link WordCounter} leaves out (a list of common words, say).
 */
public interface WordFilter {

	/** The flags that the word loops of {@link Tokenizer} and {@link WordCounter} read: set, so that each loop runs to its end. */
	int[] FLAGS = new int[0];

	/** Whether word is one that the counting leaves out. */
	boolean matches(String word);

	static int[] flags() {
		return FLAGS;
	}
}
