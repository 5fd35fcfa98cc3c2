package com.quarelia.dm._legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class CachingInputStreamTest {

    private static byte[] data(final int n) {
        final byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++) {
            bytes[i] = (byte) (i * 7 + 3);
        }
        return bytes;
    }

    @Test
    void readsAheadAndSeeksBackIntoTheCachedBlocks() throws Exception {
        final byte[] bytes = data(1200);
        final CachingInputStream in = new CachingInputStream(new ByteArrayInputStream(bytes), bytes.length);

        assertEquals(bytes[0] & 0xff, in.read());
        // a bulk read stops at the end of the 512-byte block
        final byte[] buffer = new byte[1000];
        assertEquals(511, in.read(buffer, 0, 1000));
        assertEquals(bytes[511], buffer[510]);
        assertEquals(512, in.getPosition());

        in.setPosition(1100);
        assertEquals(bytes[1100] & 0xff, in.read());
        // back to the start: the bytes come from the cache, the source is used up
        in.setPosition(0);
        assertEquals(bytes[0] & 0xff, in.read());
        in.setPosition(700);
        assertEquals(bytes[700] & 0xff, in.read());
    }

    @Test
    void endOfTheSourceEndsTheStream() throws Exception {
        final byte[] bytes = data(1200);
        final CachingInputStream in = new CachingInputStream(new ByteArrayInputStream(bytes), bytes.length);
        in.setPosition(1100);
        // the last block is only partly filled: a bulk read stops at the end of the data
        assertEquals(100, in.read(new byte[500], 0, 500));
        assertEquals(1200, in.getPosition());
        in.setPosition(1199);
        assertEquals(bytes[1199] & 0xff, in.read());
        assertEquals(-1, in.read());
        assertEquals(-1, in.read(new byte[4], 0, 4));
        in.setPosition(-5);
        assertEquals(0, in.getPosition());
    }
}
