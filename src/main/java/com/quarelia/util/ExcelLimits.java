package com.quarelia.util;

import java.util.Comparator;

/**
 * Orders the levels of a {@link LevelList} by their divisor; levels of equal divisor keep their order in
 * the list.
 */
final class ExcelLimits implements Comparator<SuffixDivisor> {

	private final LevelList list;

	ExcelLimits(final LevelList list) {
		this.list = list;
	}

	@Override
	public int compare(final SuffixDivisor a, final SuffixDivisor b) {
		final int c = Double.compare(a.div, b.div);
		if (c != 0) {
			return c;
		}
		return Integer.compare(list.levels.indexOf(a), list.levels.indexOf(b));
	}
}
