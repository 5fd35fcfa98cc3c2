/*
 * Checks ListParser.parseListAt. It picks the bracketed group at the given index, trims whitespace
 * around the items, and returns null past the last group. A string without brackets is returned as
 * the same list for every index.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ListParserTest {

    @Test
    void takesTheBracketedGroupOfThePageOrThePlainListForEveryPage() throws Exception {
        assertEquals(Arrays.asList("a", "b"), ListParser.parseListAt(" [a, b] [c]", 0));
        assertEquals(Arrays.asList("b", "c"), ListParser.parseListAt("[a],[ b , c ]", 1));
        // Only two groups exist, so index 2 gives null.
        assertNull(ListParser.parseListAt("[a, b] [c]", 2));
        assertEquals(Arrays.asList("x", "y"), ListParser.parseListAt("x, y", 3));
        assertNull(ListParser.parseListAt("", 0));
    }
}
