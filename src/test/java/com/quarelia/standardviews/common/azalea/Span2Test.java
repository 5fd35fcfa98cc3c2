/*
 * Checks a half-open integer span for membership, for overlap with another span, and for taking a
 * span from a rectangle along one axis.
 */
package com.quarelia.standardviews.common.azalea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class Span2Test {

    @Test
    void containsAHalfOpenRange() {
        // Start 10 and length 5 cover 10 through 14; 15 is the exclusive end.
        final Span2 span = new Span2(10, 5);
        assertTrue(span.contains(10));
        assertTrue(span.contains(14));
        assertFalse(span.contains(15));
        assertFalse(span.contains(9));
    }

    @Test
    void overlapsSpansThatShareAPartOrHoldOneAnother() {
        // This span covers 10 up to 20; each case below is one way two spans can meet or miss.
        final Span2 span = new Span2(10, 10);
        assertTrue(span.overlaps(new Span2(5, 10)));   // sticks out on the left
        assertTrue(span.overlaps(new Span2(15, 10)));  // sticks out on the right
        assertTrue(span.overlaps(new Span2(12, 2)));   // inside
        assertTrue(span.overlaps(new Span2(0, 40)));   // around
        // A span of 25 to 30 begins past the end at 20, and a span of 0 to 5 ends before 10.
        assertFalse(span.overlaps(new Span2(25, 5)));  // gap to the right
        assertFalse(span.overlaps(new Span2(0, 5)));   // gap to the left
    }

    @Test
    void takesTheSpanOfARectangleOnTheChosenAxis() {
        final Rectangle r = new Rectangle(1, 2, 30, 40);
        // true takes x and width, giving 1 to 31; false takes y and height, giving 2 to 42.
        final Span2 h = Span2.fromRectangle(r, true);
        assertEquals(1, h.getStart());
        assertEquals(31, h.getEnd());
        final Span2 v = Span2.fromRectangle(r, false);
        assertEquals(2, v.getStart());
        assertEquals(42, v.getEnd());
    }
}
