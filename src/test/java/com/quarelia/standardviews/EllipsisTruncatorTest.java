/*
 * Checks that EllipsisTruncator shortens text to a target length, ellipsis included, at the end or
 * the start. The return value is the number of characters removed.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EllipsisTruncatorTest {

    @Test
    void cutsAtTheEndOrStartOneCharacterPerStep() {
        final StringBuilder end = new StringBuilder("abcdefgh");
        // Eight characters down to five: four are removed and one ellipsis is added, so 8 − 4 + 1
        // = 5.
        assertEquals(4, new EllipsisTruncator(EllipsisTruncator.END).rewriteToLength(end, 5));
        assertEquals("abcd\u2026", end.toString());

        final StringBuilder start = new StringBuilder("abcdefgh");
        // START keeps the tail of the text and puts the ellipsis in front.
        assertEquals(4, new EllipsisTruncator(EllipsisTruncator.START).rewriteToLength(start, 5));
        assertEquals("\u2026efgh", start.toString());
    }

    @Test
    void stopsAtALoneEllipsis() {
        final StringBuilder sb = new StringBuilder("ab");
        // A target of 0 cannot be reached. Both characters are removed and the lone ellipsis
        // stays, so the length is 1.
        assertEquals(2, new EllipsisTruncator(EllipsisTruncator.END).rewriteToLength(sb, 0));
        assertEquals("\u2026", sb.toString());
        final StringBuilder empty = new StringBuilder();
        // Empty text removes nothing and gets no ellipsis.
        assertEquals(0, new EllipsisTruncator(EllipsisTruncator.MIDDLE).rewriteToLength(empty, 0));
    }
}
