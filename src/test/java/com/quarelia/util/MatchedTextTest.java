/*
 * Checks that MatchedText finds a name in its line whatever its case and returns the value after
 * it, quoted or bare.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MatchedTextTest {

    @Test
    void readsTheValueAfterANameQuotedOrBare() {
        final MatchedText line = new MatchedText("Sheet Name = \"Q1 sales\" 2024");
        assertTrue(line.equalsGroup("sheet"));
        // the name is found whatever its case; the value keeps its own
        assertEquals("Q1 sales", line.extractAfter("name"));
        // A colon works as the separator like "=", single quotes like double ones, and an
        // upper-case name still matches.
        assertEquals("Q1 sales", new MatchedText("sheet name: 'Q1 sales'").extractAfter("NAME"));
        // A bare value ends at the first space, so only Q1 is returned.
        assertEquals("Q1", new MatchedText("sheet name Q1 sales").extractAfter("name"));
        // A name absent from the line gives null.
        assertNull(line.extractAfter("range"));
    }
}
