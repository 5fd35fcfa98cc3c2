package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class CharReplacingFilterTest {

    @Test
    void condensesSpacesThroughTheWholeText() {
        // drops the spaces at both ends, the second of two spaces and the space before a comma or a closing bracket;
        // keeps the space between words and before an opening bracket
        final StringBuilder text = new StringBuilder(" a  b ,c (d ) ");
        assertFalse(new CondensingRewriter().filter(text, 1));
        assertEquals("a b,c (d)", text.toString());
    }
}
