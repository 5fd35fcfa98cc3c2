package com.quarelia.util;

import java.util.Comparator;

/**
 * Orders cached tasks for eviction: smallest held size first, then in the order in which they were made, so
 * that no two tasks compare equal.
 */
class EntryComparator2 implements Comparator<CopyContext> {

	@Override
	public int compare(CopyContext a, CopyContext b) {
		if (a.flags != b.flags) {
			return a.flags < b.flags ? -1 : 1;
		}
		return Integer.compare(a.id, b.id);
	}

}
