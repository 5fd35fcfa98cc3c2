/*
 * Maps a Long to its fraction of the tracked range, or 0.5 when min equals max.
 */
package com.quarelia.standardviews;

class LongInterpolator extends RangeTracker2<Long> {

	@Override
    protected float fraction(Long value) {
		long im = max - min;
		if (im == 0) return 0.5f;
		return (float) ((value - min) * 1.0 / (im));
	}
}
