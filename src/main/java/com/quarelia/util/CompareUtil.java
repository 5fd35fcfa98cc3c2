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
