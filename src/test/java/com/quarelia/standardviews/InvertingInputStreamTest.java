/*
 * Checks that InvertingInputStream flips every bit of the bytes it reads. The check covers both
 * the single-byte read and the read into part of a buffer, and it also covers end of stream.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class InvertingInputStreamTest {

    @Test
    void invertsEveryByteReadOneAtATimeOrIntoABuffer() throws IOException {
        final InvertingInputStream in = new InvertingInputStream(
                new ByteArrayInputStream(new byte[] { 0x00, (byte) 0xF0, 0x5A, (byte) 0xFF, 0x01 }));
        // 0x00 inverted is 0xFF, returned as an unsigned value from 0 to 255.
        assertEquals(0xFF, in.read());
        final byte[] buffer = { 7, 7, 7, 7, 7 };
        // Three bytes go in from offset 1: 0xF0 becomes 0x0F, 0x5A becomes 0xA5 and 0xFF becomes
        // 0x00. Elements 0 and 4 keep their 7.
        assertEquals(3, in.read(buffer, 1, 3));
        assertArrayEquals(new byte[] { 7, 0x0F, (byte) 0xA5, 0x00, 7 }, buffer);
        // The last byte, 0x01, comes back as 0xFE.
        assertEquals(0xFE, in.read());
        assertEquals(-1, in.read());
        // At end of stream the buffered read returns −1 and leaves the buffer unchanged.
        assertEquals(-1, in.read(buffer, 0, 2));
        assertArrayEquals(new byte[] { 7, 0x0F, (byte) 0xA5, 0x00, 7 }, buffer);
    }
}
