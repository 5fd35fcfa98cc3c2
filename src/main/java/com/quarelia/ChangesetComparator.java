/*
 * Orders tiles by the first value of their appearance, larger values first, and leaves ties to the
 * fallback comparator.
 */
package com.quarelia;

import java.util.Comparator;

class ChangesetComparator implements Comparator<BaseTile> {

	final Comparator fallback;
	final ItemPanel5 panel;

	ChangesetComparator(final ItemPanel5 panel, final Comparator fallback) {
		this.panel = panel;
		this.fallback = fallback;
	}

	@Override
	public int compare(final BaseTile o1, final BaseTile o2) {
		if (o1.getAppearance().first == o2.getAppearance().first) {
			return this.fallback.compare(o1, o2);
		} else {
			// Subtracting o1's value from o2's gives descending order, e.g. o1 at 5 and o2 at 2
			// returns -3, so o1 sorts ahead.
			return o2.getAppearance().first - o1.getAppearance().first;
		}
	}

}
