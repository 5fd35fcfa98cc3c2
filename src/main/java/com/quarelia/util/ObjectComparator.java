package com.quarelia.util;

import java.util.Comparator;

/**
 * Orders the elements of an unordered collection that {@link ObjectDiffer} compares, by their descriptions, so that the
 * elements of the two sides line up; elements that describe alike keep their own places (they are never merged).
 */
class ObjectComparator implements Comparator<Object> {

	private final ObjectDiffer differ;

	/** The path of the collection in the compared structures. */
	private final String path;

	ObjectComparator(final ObjectDiffer differ, final String path) {
		this.differ = differ;
		this.path = path;
	}

	@Override
	public int compare(final Object a, final Object b) {
		if (a == b) {
			return 0;
		}
		if (a == null) {
			return -1;
		}
		if (b == null) {
			return 1;
		}
		final int byText = textOf(a).compareTo(textOf(b));
		if (byText != 0) {
			return byText;
		}
		return Integer.compare(System.identityHashCode(a), System.identityHashCode(b));
	}

	private static String textOf(final Object o) {
		return o instanceof CharSequence || o instanceof Number || o instanceof Boolean ? String.valueOf(o) : ObjectDescriber.describe(o);
	}

	@Override
	public String toString() {
		return "order of " + path + " in " + differ;
	}
}
