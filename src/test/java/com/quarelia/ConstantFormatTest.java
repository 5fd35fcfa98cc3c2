/*
 * Checks that ConstantFormat writes any value, null too, as its text, and parses from the given
 * position to the end of the input.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.ParsePosition;

import org.junit.jupiter.api.Test;

class ConstantFormatTest {

    @Test
    void formatsAnyValueAsItsTextAndParsesTheRestOfTheInput() {
        final ConstantFormat format = new ConstantFormat();
        assertEquals("42", format.format(42));
        assertEquals("null", format.format(null));

        // Parsing "key=value" from index 4 gives "value" and moves the index to 9, the end of the
        // input.
        final ParsePosition position = new ParsePosition(4);
        assertEquals("value", format.parseObject("key=value", position));
        assertEquals(9, position.getIndex());
    }
}
