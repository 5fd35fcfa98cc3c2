/*
 * Checks that MemoizingSupplier passes a failure from its delegate on without storing it, and
 * keeps the first value the delegate returns.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class MemoizingSupplierTest {

    @Test
    void asksTheDelegateOnceItHasAnswered() throws IOException {
        final AtomicInteger calls = new AtomicInteger();
        final MemoizingSupplier<String, IOException> supplier = new MemoizingSupplier<>(() -> {
            if (calls.incrementAndGet() == 1) {
                throw new IOException("not yet");
            }
            return "value" + calls.get();
        });
        // The first call throws, and nothing is stored, so the next get asks the delegate again.
        assertThrows(IOException.class, supplier::get);
        assertEquals("value2", supplier.get());
        assertEquals("value2", supplier.get());
        // Only two delegate calls: the failed one and the one whose value is then kept for every
        // later get.
        assertEquals(2, calls.get());
    }
}
