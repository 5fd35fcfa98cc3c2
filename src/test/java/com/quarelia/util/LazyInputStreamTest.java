/*
 * Checks a stream whose source comes from a supplier only when first needed. The supplier runs
 * once however often load and open are called, and the stream can be opened only once. A failure
 * in the supplier is thrown on: an UncheckedIOException is unwrapped to its IOException, and other
 * exceptions pass through unchanged.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class LazyInputStreamTest {

    @Test
    void asksForTheStreamOnceAndOpensItOnce() throws IOException {
        final AtomicInteger asked = new AtomicInteger();
        final InputStream body = new ByteArrayInputStream(new byte[] {1, 2});
        final LazyInputStream lazy = new LazyInputStream(() -> {
            asked.incrementAndGet();
            return body;
        }, false, false, 2);
        // Building the stream does not call the supplier.
        assertEquals(0, asked.get());
        lazy.load();
        // A second load reuses the first result.
        lazy.load();
        assertEquals(1, asked.get());
        // open returns the supplied stream itself without calling the supplier again.
        assertSame(body, lazy.open());
        assertEquals(1, asked.get());
        // A second open throws IllegalStateException.
        assertThrows(IllegalStateException.class, lazy::open);
    }

    @Test
    void passesOnAnIOExceptionThatTheSupplierWrapped() {
        final FileNotFoundException missing = new FileNotFoundException("body.bin");
        final LazyInputStream failing = new LazyInputStream(() -> {
            throw new UncheckedIOException(missing);
        }, false, false, null);
        // open throws the FileNotFoundException held inside the wrapper, not the wrapper itself.
        assertSame(missing, assertThrows(FileNotFoundException.class, failing::open));
        final IllegalArgumentException other = new IllegalArgumentException(new IllegalStateException());
        final LazyInputStream broken = new LazyInputStream(() -> {
            throw other;
        }, false, false, null);
        // Other runtime exceptions, even ones with a cause, come out of load unchanged.
        assertSame(other, assertThrows(IllegalArgumentException.class, broken::load));
        // A null supplier is refused at construction.
        assertThrows(IllegalArgumentException.class, () -> new LazyInputStream(null, false, false, null));
    }
}
