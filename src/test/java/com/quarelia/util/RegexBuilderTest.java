/*
 * Checks that RegexBuilder escapes text added as a string, keeps operators and literal pieces raw,
 * and that quantifiers apply to what comes right before them.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class RegexBuilderTest {

    @Test
    void escapesAllButLettersDigitsAndQuotesAndKeepsOperatorsRaw() {
        final RegexBuilder builder = new RegexBuilder().appendString("1+1=2 ").backslash().doubleQuote().singleQuote()
                .orBar().appendLiteral("x").star();
        // Plus, equals and space each get a backslash, backslash() adds an escaped backslash, the
        // quotes stay plain, and | and * stay raw.
        assertEquals("1\\+1\\=2\\ \\\\\"'|x*", builder.toString());
        final Pattern pattern = builder.toPattern();
        // The bar splits the pattern: the left side matches the literal text, the right side x*.
        assertTrue(pattern.matcher("1+1=2 \\\"'").matches());
        assertFalse(pattern.matcher("11=2 \\\"'").matches());
        assertTrue(pattern.matcher("xxx").matches());
        // x* also matches the empty string.
        assertTrue(pattern.matcher("").matches());
    }

    @Test
    void quantifiesTheTextBeforeIt() {
        // plus follows only the single character b, so "a.bbb" matches; the dot is escaped, so
        // "axb" fails; optional makes c optional.
        final Pattern pattern = new RegexBuilder().appendString("a.b").plus().appendChar('c').optional().toPattern();
        assertTrue(pattern.matcher("a.bbb").matches());
        assertTrue(pattern.matcher("a.bc").matches());
        assertFalse(pattern.matcher("axb").matches());
        // "a." lacks the b that plus requires at least once.
        assertFalse(pattern.matcher("a.").matches());
    }
}
