package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class CharReplacingFilterTest {

    @Test
    void condensesSpacesThroughTheWholeText() {
        // drops the spaces at both ends, the second of two spaces and the space before a comma or a bracket
        final StringBuilder text = new StringBuilder(" a  b ,c (d ) ");
        assertFalse(new CondensingRewriter().filter(text, 1));
        assertEquals("a b,c (d)", text.toString());
    }

    @Test
    void keepsASpaceBeforeWordsAndOpeningMarks() {
        final StringBuilder text = new StringBuilder("x (y) z");
        new CondensingRewriter().filter(text, 0);
        assertEquals("x (y) z", text.toString());
    }
}
