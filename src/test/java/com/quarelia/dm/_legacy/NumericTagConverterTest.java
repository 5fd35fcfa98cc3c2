/*
 * Converts between numbers and ID3 text frames with a NumericTagConverter bound to the TBPM frame
 * id. Decoding rounds the frame text to the nearest whole number as a Long, and gives null for
 * text that doesn't parse or is null. Encoding rounds as well, and writes an empty text frame for
 * null.
 */
package com.quarelia.dm._legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import entagged.audioformats.mp3.util.id3frames.TextId3Frame;

class NumericTagConverterTest {

    private final NumericTagConverter converter = new NumericTagConverter("TBPM");

    @Test
    void readsATextFrameAsARoundedWholeNumber() {
        // 2.6 rounds up to 3, and a negative whole value such as -120 is kept as it is.
        assertEquals(3L, converter.decodeValue(new TextId3Frame("TBPM", "2.6")));
        assertEquals(-120L, converter.decodeValue(new TextId3Frame("TBPM", "-120")));
        assertNull(converter.decodeValue(new TextId3Frame("TBPM", "fast")));
        assertNull(converter.decodeValue(new TextId3Frame("TBPM", null)));
    }

    @Test
    void writesTheRoundedNumberOrEmptyTextUnderItsTag() {
        final TextId3Frame frame = (TextId3Frame) converter.encodeValue(2.5);
        assertEquals("TBPM", frame.getId());
        // 2.5 is written as "3", so a half rounds up.
        assertEquals("3", frame.getContent());
        assertEquals("", ((TextId3Frame) converter.encodeValue(null)).getContent());
    }
}
