/*
 * Checks that DelegatingDecimalFormat formats through a US percent format and parses through it
 * first. When the delegate cannot parse, it falls back to its own "0.#" pattern.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class DelegatingDecimalFormatTest {

    private final DelegatingDecimalFormat format = new DelegatingDecimalFormat("0.#",
            DecimalFormatSymbols.getInstance(Locale.US), NumberFormat.getPercentInstance(Locale.US));

    @Test
    void formatsThroughTheDelegate() {
        assertEquals("25%", format.format(0.25));
        assertEquals("300%", format.format(3L));
    }

    @Test
    void parsesThroughTheDelegateAndFallsBackToItsOwnPatternFromTheSameIndex() {
        assertEquals(0.12, format.parse("12%", new ParsePosition(0)).doubleValue(), 1e-12);

        // "3.5" from index 2 has no percent sign, so the fallback pattern reads it. The index ends
        // at 5 and no error index is set.
        final ParsePosition position = new ParsePosition(2);
        assertEquals(3.5, format.parse("x=3.5", position).doubleValue(), 1e-12);
        assertEquals(5, position.getIndex());
        assertEquals(-1, position.getErrorIndex());
    }
}
