/*
 * Checks that MappedRewriter replaces a word by its mapped text and leaves other text alone. The
 * boolean it returns tells whether anything was replaced.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MappedRewriterTest {

    /**
     * There are three keys but only two values, so pt has no value.
     */
    private final MappedRewriter rewriter =
            new MappedRewriter(new String[] {"cm", "in", "pt"}, new String[] {"centimetre", "inch"});

    @Test
    void replacesAMappedWord() {
        final StringBuilder sb = new StringBuilder("cm");
        // cm is replaced in place by its value, and the call reports true.
        assertTrue(rewriter.replaceFirstToken(sb, 1));
        assertEquals("centimetre", sb.toString());
    }

    @Test
    void leavesUnmappedWordsKeysWithoutAValueAndSpacesAlone() {
        // mm is not a key, pt has no value, and a single space and the empty text have no word.
        // Each returns false and leaves the text as it was.
        for (final String text : new String[] {"mm", "pt", " ", ""}) {
            final StringBuilder sb = new StringBuilder(text);
            assertFalse(rewriter.replaceFirstToken(sb, 1), text);
            assertEquals(text, sb.toString());
        }
    }
}
