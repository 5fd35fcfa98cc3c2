/*
 * Checks the output of XorOutputStream against a coding computed directly with java.util.Random.
 * It also checks that, with the integer key stream, an XorInputStream with the same seed and flag
 * restores the plain bytes.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import org.junit.jupiter.api.Test;

class XorOutputStreamTest {

    private static final long SEED = 98765;

    /**
     * try-with-resources closes the XorOutputStream before the sink's contents are taken, so the
     * bytes are collected only after the stream is done.
     */
    private static byte[] encrypt(byte[] plain, boolean useNext) throws Exception {
        final ByteArrayOutputStream sink = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(sink);
        try (XorOutputStream out = new XorOutputStream(dos, dos, new RandomBytes(SEED, useNext))) {
            out.write(plain);
        }
        return sink.toByteArray();
    }

    @Test
    void encryptsEachByteWithTheNextKeyByte() throws Exception {
        // The plain bytes include 0, -1, 0x80 and 0x7f, so the ends of the signed byte range pass
        // through the XOR and the cast back to byte.
        final byte[] plain = { 'A', 'b', 0, -1, (byte) 0x80, 0x7f };
        // the key bytes of a RandomBytes that does not use next(8): one java.util.Random byte at a time
        final Random key = new Random(SEED);
        final byte[] one = new byte[1];
        final byte[] expected = new byte[plain.length];
        for (int i = 0; i < plain.length; i++) {
            key.nextBytes(one);
            expected[i] = (byte) (plain[i] ^ one[0]);
        }
        // The false flag selects the one-byte-per-draw key rebuilt above, so the output must match
        // it byte for byte.
        assertArrayEquals(expected, encrypt(plain, false));
    }

    @Test
    void anIntegerKeystreamIsUndoneByTheMatchingInputStream() throws Exception {
        // The accented letter takes two bytes in UTF-8, so the input includes byte values above
        // 0x7f.
        final byte[] plain = "sealed records \u00e9".getBytes("UTF-8");
        // For the integer key stream the test does not rebuild the key. It checks only that the
        // encoder and decoder agree when the seed and flag match.
        final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(encrypt(plain, true)));
        final XorInputStream in = new XorInputStream(dis, dis, new RandomBytes(SEED, true));
        final byte[] read = new byte[plain.length];
        for (int i = 0; i < read.length; i++) {
            // read returns an int, and the cast keeps its low byte, which matches the signed byte
            // in the plain array.
            read[i] = (byte) in.read();
        }
        assertArrayEquals(plain, read);
    }
}
