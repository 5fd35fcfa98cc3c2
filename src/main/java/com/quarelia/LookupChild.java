package com.quarelia;

/**
 * A part of a token grammar. It makes the lookups that find, at a position of a text, the
 * text that this part matches. A subclass makes its lookup in {@link #createEvaluator()} or in
 * {@link #createDelegate()}; each of the two hands on to the other.
 */
public abstract class LookupChild {

	AbstractLookup createEvaluator() {
		return createDelegate();
	}

	AbstractLookup createDelegate() {
		return createEvaluator();
	}

	/**
	 * A new lookup for this part; reset it with a text and a position to find the match there.
	 */
	final AbstractLookup createLookup() {
		return createEvaluator();
	}

	final AbstractLookup getLookup() {
		return createLookup();
	}
}
