/*
 * Maps an Integer linearly between the tracked min and max, giving 0.5 when min equals max.
 */
package com.quarelia.standardviews;

class IntegerRangeTracker extends RangeTracker2<Integer> {
@Override
protected float fraction(Integer item) {
	int range = max-min;
	if (range==0) {
		return 0.5f;
	} else {
		return (float) ((item-min)*1.0/range);
	}
}
}
