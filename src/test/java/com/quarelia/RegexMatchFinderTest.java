/*
 * Checks that resetting the finder with a text and a start index labels the first match found from
 * that index onward.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class RegexMatchFinderTest {

    @Test
    void labelsTheFirstMatchFromTheStartPositionOn() {
        final RegexMatchFinder finder = new RegexMatchFinder(new RegexSpec("[0-9]+"));
        finder.reset("ab12cd345", 0);
        assertEquals("12", finder.getLabel());
        finder.reset("ab12cd345", 3);
        // From index 3 the run "12" is entered midway, so only "2" matches.
        assertEquals("2", finder.getLabel());
        // no match: the label of the earlier lookup is cleared
        finder.reset("ab12cd", 4);
        assertNull(finder.getLabel());
    }
}
