/*
 * Tokenizing and rendering back return the pattern unchanged, so the two apostrophes between HH
 * and mm survive the round trip.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PatternTokenizerTest {

    @Test
    void aQuoteBetweenTwoLetterRunsComesBackAsOneQuote() {
        assertEquals("HH''mm", PatternTokenizer.toText(PatternTokenizer.tokenize("HH''mm")));
    }
}
