/*
 * Checks BoolArrayRowFilter.accept against the flags {true, false}. Row 0 passes and row 1 is
 * refused. Row 2, beyond the array, is also refused.
 */
package com.quarelia.dm._legacy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BoolArrayRowFilterTest {

    @Test
    void exportsOnlyTheChosenRowsAndNoneBeyondTheChoice() {
        final BoolArrayRowFilter filter = new BoolArrayRowFilter(null, new boolean[] { true, false });

        assertTrue(filter.accept(null, 0));
        assertFalse(filter.accept(null, 1));
        assertFalse(filter.accept(null, 2));
    }
}
