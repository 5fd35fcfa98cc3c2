package com.quarelia.util;

import java.util.List;

import com.quarelia.ElementType2;

/**
 * Orders items that have a sort key and a label against a list of registered types: the keys of registered types
 * come first, in the order the types were registered; the rest follow by key, then by label.
 */
public final class CompareUtils {

	private CompareUtils() {
	}

	/** Compares two items by the registration order of their keys in {@code order}, then by key, then by label. */
	public static int compareKeyed(final String aKey, final String aLabel, final String bKey, final String bLabel,
			final List<? extends ElementType2> order) {
		final int ai = indexOf(aKey, order);
		final int bi = indexOf(bKey, order);
		if (ai != bi) {
			if (ai < 0) {
				return 1;
			}
			if (bi < 0) {
				return -1;
			}
			return Integer.compare(ai, bi);
		}
		final int c = compareText(aKey, bKey);
		return c != 0 ? c : compareText(aLabel, bLabel);
	}

	/** The position of the first type in {@code order} whose sort key is {@code key}, else -1. */
	private static int indexOf(final String key, final List<? extends ElementType2> order) {
		if (key == null || order == null) {
			return -1;
		}
		for (int i = 0; i < order.size(); i++) {
			if (key.equals(order.get(i).sortKey())) {
				return i;
			}
		}
		return -1;
	}

	/** Compares two texts ignoring case; a missing text comes last. */
	private static int compareText(final String a, final String b) {
		if (a == null) {
			return b == null ? 0 : 1;
		}
		if (b == null) {
			return -1;
		}
		return a.compareToIgnoreCase(b);
	}
}
