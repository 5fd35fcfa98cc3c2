package com.quarelia.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.jdom2.Verifier;
import org.junit.jupiter.api.Test;

class XmlSanitizerTest {

    @Test
    void savedTextValueIsEscapedForXmlAndReadBack() {
        // StringValue and QualifiedKey write a value through sanitizeCharacterData and read it through escape
        for (final String value : new String[] { "plain", "a b_c", "line\nbreak\ttab", "caf\u00e9 \u0001", "" }) {
            final String written = XmlSanitizer.sanitizeCharacterData(value);
            assertNull(Verifier.checkCharacterData(written), written);
            assertEquals(value, XmlSanitizer.escape(written));
        }
        // a character that is not a letter or digit (or is the escape character) is written as its code in
        // base 36 between two escape characters
        assertEquals("a_w_b_2n_c", XmlSanitizer.sanitizeCharacterData("a b_c"));
        assertEquals("x_a_y", XmlSanitizer.sanitizeCharacterData("x\ny"));
    }

    @Test
    void malformedEscapeIsReadAsItStands() {
        assertEquals("a_w", XmlSanitizer.escape("a_w"));
        assertEquals("a_!!_b", XmlSanitizer.escape("a_!!_b"));
        assertNull(XmlSanitizer.escape(null));
    }
}
