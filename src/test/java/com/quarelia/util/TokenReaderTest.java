/*
 * Reads a semicolon-separated cell with a TokenReader by looping on hasNext and nextValue.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class TokenReaderTest {

    @Test
    void readsTheTrimmedNonEmptyValuesOfAMultiValueCell() {
        final List<String> values = new ArrayList<>();
        // Spaces around each value are dropped and the empty value between ";;" is skipped, so the
        // cell yields three values, not four.
        for (final TokenReader reader = new TokenReader(" red; blue ;;green ", ";"); reader.hasNext();) {
            values.add(reader.nextValue());
        }
        assertEquals(Arrays.asList("red", "blue", "green"), values);
    }
}
