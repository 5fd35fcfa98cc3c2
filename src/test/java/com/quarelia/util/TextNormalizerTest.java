/*
 * One call checks trimming, escaping of markup and accented letters as entities, the mapping of
 * Unicode space and line separators, and the dropping of a zero-width space.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TextNormalizerTest {

    @Test
    void escapesMarkupAndAccentsPlainsUnicodeSpacesAndTrims() {
        assertEquals("caf&eacute; &amp; &lt;b&gt; &euro; 5\nnext",
                TextNormalizer.normalize(" \t caf\u00e9 & <b> \u20ac\u20075\u2028ne\u200Bxt "));
    }
}
