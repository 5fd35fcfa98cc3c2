/*
 * Predicate that decides, one chart hit at a time, whether an item is accepted.
 */
package com.quarelia.standardviews.common.azalea;

public interface ItemFilter {
	boolean accept(ChartHit item);
}
