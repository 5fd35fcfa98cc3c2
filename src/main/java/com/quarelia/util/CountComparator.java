/*
 * Orders strings by their Integer values in the shared counts map, highest count first, and breaks
 * ties by natural string order.
 */
package com.quarelia.util;

import java.util.Comparator;
import java.util.Map;
import java.util.Objects;

class CountComparator implements Comparator<String> {
	final Map counts;
	final TimerScheduler ti;

	CountComparator(final TimerScheduler ti, final Map counts) {
		this.ti = ti;
		this.counts = counts;
	}

	@Override
	public int compare(final String o1, final String o2) {
		final Integer count1 = (Integer) this.counts.get(o1);
		final Integer count2 = (Integer) this.counts.get(o2);
		if (!Objects.equals(count1, count2)) {
			// The subtraction is reversed so larger counts come first: counts a=5 and b=3 give
			// 3-5=-2, so a sorts before b.
			return count2.intValue() - count1.intValue();
		} else {
			return o1.compareTo(o2);
		}
	}
}
