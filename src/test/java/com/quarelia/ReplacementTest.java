/*
 * Checks the edits a replacement makes to its span, the text from index 9 to 18, while the rest of
 * the text stays as it was.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ReplacementTest {

    @Test
    void rewritesOnlyTheMarkedSpanOfTheText() {
        // the span 9..18 is "height=20"
        final Replacement span = new Replacement("width=10 height=20;", "height", "Height", 9, 18, 1, 10);
        // The new value is wrapped in the given quote.
        assertEquals("width=10 height='30';", span.wrapAssignment("30", "'"));
        assertEquals("width=10 depth;", span.replaceWith("depth"));
        assertEquals("width=10 ;", span.remove());
    }
}
