/*
 * Checks when two LineSegments cross: they must meet at a point inside both. A segment that only
 * touches the other with one end does not count.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LineSegmentTest {

    private static LineSegment segment(final float x1, final float y1, final float x2, final float y2) {
        return new LineSegment(new FloatPoint(x1, y1), new FloatPoint(x2, y2));
    }

    @Test
    void horizontalAndVerticalSegmentsCrossWhereTheyMeetInsideBoth() {
        final LineSegment horizontal = segment(0, 0, 4, 0);
        // The vertical segment at x 2 meets the horizontal one at (2, 0), and the result does not
        // depend on which segment is asked.
        assertTrue(horizontal.crosses(segment(2, -1, 2, 1)));
        assertTrue(segment(2, -1, 2, 1).crosses(horizontal));
        // The slanted segment from (1, −1) to (3, 1) also passes through (2, 0).
        assertTrue(horizontal.crosses(segment(1, -1, 3, 1)));
        // a segment that only reaches the line ends on it, and does not cross it
        assertFalse(horizontal.crosses(segment(2, 0, 2, 1)));
    }
}
