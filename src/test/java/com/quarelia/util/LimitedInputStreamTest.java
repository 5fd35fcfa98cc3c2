/*
 * Wraps an eight-byte source in a LimitedInputStream given a starting position and a length, and
 * checks that read, bulk read and skip stop at that length and then report the end of the stream.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class LimitedInputStreamTest {

    @Test
    void readsNoFurtherThanItsLengthAndCountsThePosition() throws Exception {
        final LimitedInputStream in = new LimitedInputStream(
                new ByteArrayInputStream("abcdefgh".getBytes(StandardCharsets.US_ASCII)), 10, 4);
        final byte[] buffer = new byte[8];
        assertEquals(3, in.read(buffer, 0, 3));
        assertEquals('d', in.read());
        // The position starts at the second argument and counts every byte handed out, so 10 + 3 +
        // 1 = 14.
        assertEquals(14, in.getPosition());
        assertEquals("abc", new String(buffer, 0, 3, StandardCharsets.US_ASCII));

        assertEquals(-1, in.read());
        assertEquals(-1, in.read(buffer, 0, 8));
        assertEquals(0, in.skip(2));
    }

    @Test
    void skipStopsAtTheLimit() throws Exception {
        final LimitedInputStream in = new LimitedInputStream(
                new ByteArrayInputStream("abcdefgh".getBytes(StandardCharsets.US_ASCII)), 0, 5);
        // With a length of 5, a skip of 100 moves only 5 bytes, and the next read finds the end.
        assertEquals(5, in.skip(100));
        assertEquals(-1, in.read());
    }
}
