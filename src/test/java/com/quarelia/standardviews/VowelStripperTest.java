/*
 * Checks that the vowel stripper shortens a word held in a StringBuilder and reports whether it
 * did.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VowelStripperTest {

    private static String shorten(final String word) {
        final StringBuilder sb = new StringBuilder(word);
        // replaceFirstToken edits the builder in place and returns whether it changed anything; if
        // it did not, the test fails with the word as its message.
        assertTrue(new VowelStripper().replaceFirstToken(sb, 1), word);
        return sb.toString();
    }

    @Test
    void dropsTheVowelsAfterTheFirstLetterAndThenRepeatedConsonants() {
        assertEquals("Brl", shorten("Barrel"));
        assertEquals("Ok", shorten("Oak"));
        assertEquals("Ckie", shorten("Cookie"));
        // A word that is already shortened gives false and stays unchanged.
        final StringBuilder bare = new StringBuilder("Brl");
        assertFalse(new VowelStripper().replaceFirstToken(bare, 1));
        assertEquals("Brl", bare.toString());
    }
}
