/*
 * Checks the greater-than comparison of the handler the operator creates. Numbers compare by value
 * across Integer, Long and Double, and text compares ignoring case by default.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GreaterThanMatcherTest {

    @Test
    void comparesNumbersOfDifferentTypesByValueAndTextIgnoringCaseUnlessAsked() {
        final TextSearchFilterBase filter = GreaterThanOperator.INSTANCE.createHandler();
        assertTrue(filter.compareValues(5, 4.5));
        assertFalse(filter.compareValues(4L, 4.5));
        assertFalse(filter.compareValues(4, 4));
        // Any non-null value counts as greater than null.
        assertTrue(filter.compareValues("x", null));

        // Ignoring case, a sorts below B. With case sensitivity on, lower-case a (97) sorts above
        // upper-case B (66).
        assertFalse(filter.compareValues("a", "B"));
        filter.caseSensitive = true;
        assertTrue(filter.compareValues("a", "B"));
    }
}
