/*
 * Checks that LookupTranslator replaces each key found in the input, tries the longest key first,
 * and copies characters that match no key unchanged.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LookupTranslatorTest {

    @Test
    void replacesTheLongestMatchAndKeepsOtherCharacters() {
        final LookupTranslator translator = new LookupTranslator(new CharSequence[][] {
                { "&", "and" }, { "&&", "AND" }, { "<", "lt" } });
        // At "&&" the two-character key wins over "&", so it becomes AND, while the single "&"
        // later becomes and.
        assertEquals("a AND b and c lt d", translator.translate("a && b & c < d"));
        // Output is not translated again: each x turns into && and stays so.
        assertEquals("&&&&", new LookupTranslator(new CharSequence[][] { { "x", "&&" } }).translate("xx"));
    }

    @Test
    void matchesNearTheEndWhereTheLongestKeyNoLongerFits() {
        final LookupTranslator translator = new LookupTranslator(new CharSequence[][] {
                { "abc", "3" }, { "b", "1" } });
        // At the final b too few characters are left for abc, yet the shorter key b still matches.
        assertEquals("3-1", translator.translate("abc-b"));
        assertEquals("", translator.translate(""));
    }
}
