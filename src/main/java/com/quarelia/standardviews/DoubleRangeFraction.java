/*
 * Maps a Double to its place between min and max as a fraction. It returns 0.5 when min equals
 * max, and values outside the range give results below 0 or above 1.
 */
package com.quarelia.standardviews;

class DoubleRangeFraction extends RangeTracker2<Double> {
    @Override
    protected float fraction(Double value) {
        double range = max - min;
        if (range == 0) return 0.5f;
        return (float)((value - min) / range);
    }
}
