/*
 * Checks Interval's closed bounds, its strict overlap test and how setBounds takes its ends from a
 * list.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class IntervalTest {

    private static Interval between(final double start, final double end) {
        // The WeightedLong keys 1 and 2 play no part in these checks; only the first values are
        // tested.
        return new Interval(new WeightedLong(start, 1L), new WeightedLong(end, 2L));
    }

    @Test
    void holdsBothEndsButOverlapsOnlyPastATouchingEnd() {
        final Interval interval = between(1.0, 5.0);
        assertTrue(interval.contains(1.0));
        assertTrue(interval.contains(5.0));
        assertFalse(interval.contains(5.01));
        assertFalse(interval.contains(0.99));
        assertTrue(interval.overlaps(between(4.0, 8.0)));
        assertTrue(interval.overlaps(between(2.0, 3.0)));
        // Intervals that only touch, at 5.0 or at 1.0, do not overlap, though contains accepts
        // both ends.
        assertFalse(interval.overlaps(between(5.0, 8.0)));
        assertFalse(interval.overlaps(between(-2.0, 1.0)));
    }

    @Test
    void takesItsBoundsFromTheFirstAndLastOfASortedList() {
        final Interval interval = between(0.0, 0.0);
        // The ends become 2.0 and 9.0, the first and last; the 3.0 between them is ignored, so 1.5
        // falls outside.
        interval.setBounds(List.of(new WeightedLong(2.0, 7L), new WeightedLong(3.0, 8L), new WeightedLong(9.0, 9L)));
        assertTrue(interval.contains(9.0));
        assertFalse(interval.contains(1.5));
        assertTrue(interval.contains(2.0));
    }
}
