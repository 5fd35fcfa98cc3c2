/*
 * Checks that XorInputStream undoes a byte-wise XOR with the key stream of a RandomBytes built
 * from the same seed, across single reads, bulk reads and skips. The coded input comes from
 * java.util.Random directly, so the expected key does not depend on the class under test.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;

import org.junit.jupiter.api.Test;

class XorInputStreamTest {

    private static final long SEED = 1234;

    /** The key bytes of a RandomBytes that does not use next(8): one java.util.Random byte at a time. */
    private static byte[] encode(byte[] plain) {
        // This Random uses the same seed as decoder, so the key stream used for coding starts
        // where the decoder's does.
        final Random key = new Random(SEED);
        final byte[] one = new byte[1];
        final byte[] coded = new byte[plain.length];
        for (int i = 0; i < plain.length; i++) {
            // Filling a one-byte array draws a fresh random int for every byte and keeps only one
            // byte of it. Filling a larger array at once would give a different sequence.
            key.nextBytes(one);
            coded[i] = (byte) (plain[i] ^ one[0]);
        }
        return coded;
    }

    private static XorInputStream decoder(byte[] coded) {
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(coded));
        return new XorInputStream(in, in, new RandomBytes(SEED, false));
    }

    @Test
    void decodesEachByteWithTheNextKeyByte() throws Exception {
        final byte[] plain = "Hello, data!".getBytes("UTF-8");
        final XorInputStream in = decoder(encode(plain));

        final byte[] read = new byte[plain.length];
        // The first byte is read singly and the other eleven in one bulk read, so both read paths
        // must advance the same key position.
        read[0] = (byte) in.read();
        assertEquals(plain.length - 1, in.read(read, 1, plain.length - 1));
        assertArrayEquals(plain, read);
        assertEquals(-1, in.read());
    }

    @Test
    void skippedBytesUseUpTheirKeyBytes() throws Exception {
        final byte[] plain = { 10, 20, 30, 40, 50 };
        final XorInputStream in = decoder(encode(plain));
        // Skipping must also use up three key bytes; otherwise 40 and 50 would be XORed with the
        // wrong key bytes.
        assertEquals(3, in.skip(3));
        assertEquals(40, in.read());
        assertEquals(50, in.read());
    }
}
