package com.quarelia.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * The comparing helpers of {@link ValueUtils}, under the name that part of their callers use, and comparisons of
 * whole numbers and of the contents of collections.
 */
public class CompareUtil extends ValueUtils {

	public static int compare(final int a, final int b) {
		return Integer.compare(a, b);
	}

	public static boolean isEqual(final Object a, final Object b) {
		return equalObjects(a, b);
	}

	/**
	 * Compares the pair (a1, a2) with the pair (b1, b2): by the first values, then by the second. Values of one
	 * comparable class compare as such, others by their text ignoring case; a missing value comes last.
	 */
	public static int comparePairs(final Object a1, final Object a2, final Object b1, final Object b2,
			final com.quarelia.SortOptions options) {
		final int c = compareValues(a1, b1);
		return c != 0 ? c : compareValues(a2, b2);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compareValues(final Object a, final Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : 1) : -1;
		}
		if (a instanceof Comparable && a.getClass() == b.getClass()) {
			return ((Comparable) a).compareTo(b);
		}
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	}

	/**
	 * Answers whether the two collections hold equal elements in the same order; either may be null.
	 */
	public static boolean sameContents(final Collection<?> a, final Collection<?> b) {
		if (a == null || b == null) {
			return a == b;
		}
		if (a.size() != b.size()) {
			return false;
		}
		final Iterator<?> i = a.iterator();
		final Iterator<?> j = b.iterator();
		while (i.hasNext()) {
			if (!equalObjects(i.next(), j.next())) {
				return false;
			}
		}
		return true;
	}
}
