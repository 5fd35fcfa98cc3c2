/*
 * Checks that a matcher built from one word accepts text containing that word whole and in any
 * case, and rejects null text and text without it.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WordMatcherTest {

    @Test
    void matchesOnlyAWholeWordOfTheTextIgnoringCase() {
        final WordMatcher matcher = new WordMatcher("sales");
        assertTrue(matcher.isValid("Total SALES, 2024"));
        assertTrue(matcher.isValid("sales"));
        // The letters are here, but the word runs on past them, so this is not a whole word.
        assertFalse(matcher.isValid("Salesforce accounts"));
        assertFalse(matcher.isValid("pre-sale"));
        assertFalse(matcher.isValid(null));
    }
}
