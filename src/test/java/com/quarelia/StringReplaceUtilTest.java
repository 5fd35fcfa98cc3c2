/*
 * Checks replacement with the last flag set to true: only exact-case matches change, so "Gross"
 * and "Sales" are kept as they are.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringReplaceUtilTest {

    @Test
    void caseSensitiveReplaceChangesEveryExactOccurrenceOnly() {
        assertEquals("Gross Sales / net_cost / net_tax", StringReplaceUtil.replaceIgnoreCase("Gross Sales / gross cost / gross tax", "gross ", "net_", true));
        assertEquals("Sales", StringReplaceUtil.replaceIgnoreCase("Sales", "sales", "x", true));
    }
}
