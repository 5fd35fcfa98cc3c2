/*
 * Checks that TextReplacer applies every forward replacement and then every reverse replacement.
 * Because instance is shared, the test installs its own tables and empties them again in a finally
 * block.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TextReplacerTest {

    @Test
    void appliesEveryReplacementThenEveryReverseReplacement() {
        // the translated texts (Translator) go through TextReplacer.instance.replace
        final Map<String, String> replacements = new LinkedHashMap<>();
        replacements.put("colour", "color");
        replacements.put("Centre", "Center");
        replacements.put("grey", "gray");
        final Map<String, String> reverse = new LinkedHashMap<>();
        // The forward pass turns "colour picker" into "color picker" and "grey area" into "gray
        // area". These reverse entries turn both back, so the second text comes out unchanged.
        reverse.put("color picker", "colour picker");
        reverse.put("gray area", "grey area");
        try {
            TextReplacer.instance.setReplacements(replacements, reverse);
            assertEquals("Center the color; a gray line", TextReplacer.instance.replace("Centre the colour; a grey line"));
            assertEquals("the colour picker in the grey area",
                    TextReplacer.instance.replace("the colour picker in the grey area"));
            assertEquals("nothing to change", TextReplacer.instance.replace("nothing to change"));
        } finally {
            // Resetting inside finally keeps a failed assertion from leaving these tables on the
            // shared instance for later tests.
            TextReplacer.instance.setReplacements(Collections.emptyMap(), Collections.emptyMap());
        }
    }
}
