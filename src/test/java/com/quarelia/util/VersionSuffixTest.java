/*
 * Checks how VersionSuffix splits a text into a base, the whitespace before a trailing number, and
 * that number. It also checks the cases where no number is found.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class VersionSuffixTest {

    private static void assertSplit(final String base, final String suffix, final int number, final VersionSuffix v) {
        assertEquals(base, v.base);
        assertEquals(suffix, v.suffix);
        assertEquals(number, v.number);
    }

    @Test
    void splitsATextIntoItsBaseTheSpaceBeforeTheNumberAndTheNumber() {
        assertSplit("Sheet", "  ", 12, VersionSuffix.parse("Sheet  12"));
        // Leading zeros belong to neither the base nor the value: "v007" gives base "v", an empty
        // suffix and 7.
        assertSplit("v", "", 7, VersionSuffix.parse("v007"));
        // A text made only of digits gives an empty base and an empty suffix.
        assertSplit("", "", 123, VersionSuffix.parse("123"));
        assertSplit("Sheet", " ", 3, VersionSuffix.parseTrimmed("  Sheet 3 "));
    }

    @Test
    void findsNoNumberWhereNoneEndsTheTextOrItHasTenDigits() {
        // A trailing space means the text does not end in digits, so parse gives null.
        // parseTrimmed, shown above, strips such spaces first.
        assertNull(VersionSuffix.parse("Copy 2 "));
        assertSplit("x", "", 123456789, VersionSuffix.parse("x123456789"));
        // Nine digits still parse, but ten make parse give null.
        assertNull(VersionSuffix.parse("x1234567890"));
    }
}
