/*
 * Checks a segment between two float points: which end pairs with a given point, equality by
 * ordered ends, and building a segment from rows of rates. Each test builds its own segments, so
 * the tests share no state.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class SegmentTest {

    @Test
    void givesTheOtherEndOfAPointThatLiesOnOneOfItsEnds() {
        final Segment segment = new Segment(0f, 0f, 3f, 4f);
        // otherEnd of the start gives back the very end object, not an equal copy, so assertSame
        // holds.
        assertSame(segment.end, segment.otherEnd(segment.start));
        assertSame(segment.start, segment.end.duplicate());
        // an end of another segment at the same place counts as this segment's end
        assertSame(segment.start, segment.otherEnd(new Segment(3f, 4f, 9f, 9f).start));
        // A point at (1,1) is on neither end, so otherEnd throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> segment.otherEnd(new Segment(1f, 1f, 2f, 2f).start));
    }

    @Test
    void equalsASegmentWithTheSameEndsInTheSameOrder() {
        final Segment segment = new Segment(new FloatPoint(0f, 0f), new FloatPoint(3f, 4f));
        assertEquals(new Segment(0f, 0f, 3f, 4f), segment);
        assertEquals(new Segment(0f, 0f, 3f, 4f).hashCode(), segment.hashCode());
        // Reversed ends make a different segment, so equality depends on order.
        assertNotEquals(new Segment(3f, 4f, 0f, 0f), segment);
    }

    @Test
    void runsACurveFromTheRatesOfItsFirstPointToThoseOfItsLast() {
        // Each row holds a label and three numbers; the segment starts at the last two of the
        // first row, (0, 0.1), and ends at the last two of the last row, (1, 1).
        final List<List<Object>> points = List.of(List.of("yes", 0.9, 0.0, 0.1), List.of("yes", 0.5, 0.25, 0.75),
                List.of("yes", 0.1, 1.0, 1.0));
        final Segment curve = new Segment("yes", points, 0.8, Locale.ROOT, 12);
        assertEquals(new FloatPoint(0f, 0.1f), curve.start);
        assertEquals(new FloatPoint(1f, 1f), curve.end);
        // With no rows, both ends fall back to the origin.
        final Segment none = new Segment("no", List.of(), 0.0, Locale.ROOT, 0);
        assertEquals(new FloatPoint(0f, 0f), none.start);
        assertEquals(new FloatPoint(0f, 0f), none.end);
    }
}
