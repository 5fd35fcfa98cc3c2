/*
 * Checks that closing a NonClosingOutputStream flushes the stream it wraps but never closes it,
 * and that a flush which fails during close is not passed on.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.jupiter.api.Test;

class NonClosingOutputStreamTest {

    /** A target that remembers whether it was closed. */
    static final class Target extends ByteArrayOutputStream {
        /**
         * Set by close, so a test can show that close never reached this stream.
         */
        boolean closed;

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    void closingFlushesTheSharedStreamButLeavesItOpen() throws IOException {
        final Target target = new Target();
        // The BufferedOutputStream holds the bytes back, so their arrival in target shows that
        // closing the wrapper flushed them through.
        final OutputStream buffered = new BufferedOutputStream(target);
        try (OutputStream out = new NonClosingOutputStream(buffered)) {
            out.write('a');
            out.write(new byte[] {'b', 'c'});
            // Offset 1 and length 1 write only 'd' out of the three bytes.
            out.write(new byte[] {'x', 'd', 'y'}, 1, 1);
        }
        assertArrayEquals(new byte[] {'a', 'b', 'c', 'd'}, target.toByteArray());
        assertFalse(target.closed);
    }

    @Test
    void closingSwallowsAFailedFlush() {
        // A stream that accepts every byte but throws on each flush.
        final OutputStream failing = new OutputStream() {
            @Override
            public void write(final int b) {
            }

            @Override
            public void flush() throws IOException {
                throw new IOException("disk full");
            }
        };
        // The IOException from flush is swallowed by close, so closing does not throw.
        assertDoesNotThrow(() -> new NonClosingOutputStream(failing).close());
    }
}
