/*
 * Checks that the fuzzy text filter from the editor factory accepts text within the set edit
 * distance. It ignores case until case sensitivity is switched on.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FuzzyTextFilterTest {

    @Test
    void matchesTextWithinTheEditDistanceIgnoringCaseUnlessAskedNotTo() {
        final FuzzyTextFilter filter = EditorFactory.INSTANCE.getSpec();
        filter.threshold = 2;
        // londno differs from london only by two swapped letters, which stays within a threshold
        // of 2 once case is ignored.
        assertTrue(filter.matches("LONDON", "londno"));
        assertTrue(filter.matches("Paris", "paris"));
        assertFalse(filter.matches("Paris", "Berlin"));

        filter.caseSensitive = true;
        assertFalse(filter.matches("PARIS", "paris"));
        assertTrue(filter.matches("Paris", "Pariss"));
    }
}
