/*
 * Checks that MarkableInputStream can go back to a mark across more bytes than its first buffer
 * holds, drops the mark once more than the mark limit is read, and fails once closed.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class MarkableInputStreamTest {

    /**
     * Ten bytes 0..9, so each read() returns the same number as its position.
     */
    private static InputStream digits() {
        return new ByteArrayInputStream(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
    }

    /**
     * Reads from..to inclusive, one byte per call, and expects each value in order.
     */
    private static void assertReads(final InputStream in, final int from, final int to) throws IOException {
        for (int b = from; b <= to; b++) {
            assertEquals(b, in.read());
        }
    }

    @Test
    void growsItsBufferToGoBackToAMarkWithinItsLimit() throws IOException {
        // The second argument sets the first buffer at 4 bytes, yet a mark limit of 10 lets reset
        // return over 7 bytes.
        final MarkableInputStream in = new MarkableInputStream(digits(), 4);
        in.mark(10);
        assertReads(in, 0, 6); // past the first buffer of 4
        in.reset();
        assertReads(in, 0, 9);
        assertEquals(-1, in.read());
    }

    @Test
    void dropsTheMarkOnceMoreThanItsLimitIsRead() throws IOException {
        final MarkableInputStream in = new MarkableInputStream(digits(), 4);
        in.read();
        in.mark(4);
        // Exactly 4 bytes are read after mark(4), which is still within the limit.
        assertReads(in, 1, 4);
        in.reset(); // read up to the limit: the mark holds
        // Five bytes now pass the mark of 4, so the next reset has no mark to return to.
        assertReads(in, 1, 5);
        assertThrows(IOException.class, in::reset);
        in.close();
        // After close a read fails with an IOException instead of returning data.
        assertThrows(IOException.class, in::read);
    }

    @Test
    void wrapsOnlyAStreamThatCannotMarkAlready() {
        final InputStream buffered = new BufferedInputStream(digits());
        // A BufferedInputStream comes back as the very same object.
        assertSame(buffered, MarkableInputStream.wrap(buffered));
        assertInstanceOf(MarkableInputStream.class, MarkableInputStream.wrap(digits()));
    }
}
