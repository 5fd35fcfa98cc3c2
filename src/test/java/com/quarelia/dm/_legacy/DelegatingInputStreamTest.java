/*
 * Checks that DelegatingInputStream.read(byte[]) reports exact counts. A six-byte source read into
 * four bytes and then two returns those counts. A third read returns -1.
 */
package com.quarelia.dm._legacy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class DelegatingInputStreamTest {

    @Test
    void fillsTheWholeArrayAndGivesMinusOneOnlyAtTheEnd() throws IOException {
        final DelegatingInputStream in = new DelegatingInputStream(
                new ByteArrayInputStream("abcdef".getBytes(StandardCharsets.US_ASCII)));
        final byte[] first = new byte[4];
        assertEquals(4, in.read(first));
        assertArrayEquals("abcd".getBytes(StandardCharsets.US_ASCII), first);
        final byte[] rest = new byte[2];
        assertEquals(2, in.read(rest));
        assertArrayEquals("ef".getBytes(StandardCharsets.US_ASCII), rest);
        final byte[] none = new byte[3];
        // The array stays all zeros, so reaching the end writes nothing into it.
        assertEquals(-1, in.read(none));
        assertArrayEquals(new byte[3], none);
    }
}
