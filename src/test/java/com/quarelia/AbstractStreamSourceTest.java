/*
 * Checks that after a failed write and a reset, the source opens a fresh output stream and writes
 * only the new value, dropping what was buffered before the failure.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AbstractStreamSourceTest {

    /** A source over the given streams, with no items of its own. */
    private static final class Source extends AbstractStreamSource<RequestContext> {
        Source(final StreamFactory<InputStream> in, final StreamFactory<OutputStream> out) {
            super(in, out);
        }

        @Override
        protected List<RequestContext> loadItems2() {
            return new ArrayList<>();
        }

        @Override
        public void setItems(final List list) {
        }
    }

    @Test
    void writesToANewStreamAfterResetWhenTheLastOneFailed() throws IOException {
        // A one-element array lets the lambda read a flag that the test flips; while it is true,
        // every byte written to an opened stream throws.
        final boolean[] full = {true};
        final List<ByteArrayOutputStream> opened = new ArrayList<>();
        // The output factory records each stream it makes, so the test can count the opens and
        // inspect what reached each one.
        final Source source = new Source(null, () -> {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            opened.add(bytes);
            return new OutputStream() {
                @Override
                public void write(final int b) throws IOException {
                    if (full[0]) {
                        throw new IOException();
                    }
                    bytes.write(b);
                }
            };
        });

        source.writeInt(7);
        // the buffered value can't be written out: the disk is full
        source.reset();

        full[0] = false;
        source.writeInt(7);
        source.endWrite();

        assertEquals(2, opened.size());
        // The second stream holds just four bytes, the int 7 written low byte first, so the value
        // buffered before the reset was not carried over.
        assertArrayEquals(new byte[] {7, 0, 0, 0}, opened.get(1).toByteArray());
    }
}
