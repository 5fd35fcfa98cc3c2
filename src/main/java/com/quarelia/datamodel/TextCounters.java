package com.quarelia.datamodel;

/**
 * The running counts of a text that {@link SentenceStats} works its readability scores out from.
 */
class TextCounters {

	/** The letters of the words added. */
	int count;

	/** The words added. */
	int depth;

	/** The words added to the sentence that is not finished yet. */
	int index;

	/** The syllables of the words added. */
	int size;

	/** The words of three syllables or more. */
	int limit;

	/** The sentences finished with at least one word. */
	int offset;
}
