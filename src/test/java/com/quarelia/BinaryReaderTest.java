/*
 * Checks that peeking does not move the reader, that ints are read high byte first, and how the
 * end of the data shows.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class BinaryReaderTest {

    @Test
    void aPeekedHighByteIsReadAsItsValue() throws IOException {
        final BinaryReader in = new BinaryReader(new ByteArrayInputStream(new byte[] {(byte) 0xFF, 0, 0, 1}), StandardCharsets.US_ASCII);

        assertEquals((byte) 0xFF, in.peekByte());
        assertEquals((byte) 0xFF, in.peekByte());
        // Bytes FF 00 00 01 read high byte first give 0xFF000001; both peeks left the position at
        // 0, so after the int it is 4.
        assertEquals(0xFF000001, in.readInt());
        assertEquals(4, in.getPosition());
    }

    @Test
    void readingPastTheEndFails() throws IOException {
        final BinaryReader in = new BinaryReader(new ByteArrayInputStream(new byte[] {7}), StandardCharsets.US_ASCII);

        assertEquals(7, in.readByte());
        // At the end peekByte gives (byte) -1 and read() gives -1, but readByte throws.
        assertEquals((byte) -1, in.peekByte());
        assertEquals(-1, in.read());
        assertThrows(EOFException.class, in::readByte);
    }
}
