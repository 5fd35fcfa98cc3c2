package com.quarelia.util;

import java.text.Collator;
import java.util.Comparator;

/**
 * Comparators that order values by their text.
 */
public final class Comparators {

	private Comparators() {
	}

	/** Orders values by the characters of their text, nulls first (as {@link LongCompare#compareStrings}). */
	public static Comparator<Object> textOrder() {
		return (a, b) -> LongCompare.compareStrings(a == null ? null : a.toString(), b == null ? null : b.toString());
	}

	/** Orders values by the collation of their text. */
	public static Comparator<Object> forCollator(final Collator collator) {
		return (a, b) -> collator.compare(String.valueOf(a), String.valueOf(b));
	}
}
