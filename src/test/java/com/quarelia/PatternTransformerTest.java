/*
 * Checks that pattern matches are kept as written while the text around them goes to the parent,
 * here a transformer that brackets its input.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PatternTransformerTest {

    private final ChainedTransformer brackets = new ChainedTransformer() {
        @Override
        public String transform(final String text) {
            return "[" + text + "]";
        }
    };

    @Test
    void keepsTheMatchAndHandsTheTextAroundItToTheParent() {
        final PatternTransformer transformer = new PatternTransformer("<b>.*?</B>", brackets);
        assertEquals("[say ]<B>\nhi</b>[ now]", transformer.transform("say <B>\nhi</b> now"));
        // No "[]" appears, so empty text beside the match is not handed to the parent.
        assertEquals("<b>x</b>", transformer.transform("<b>x</b>"));
        assertEquals("[plain]", transformer.transform("plain"));
    }
}
