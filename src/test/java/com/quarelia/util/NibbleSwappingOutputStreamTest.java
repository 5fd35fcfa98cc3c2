/*
 * Writes single bytes and an array through NibbleSwappingOutputStream and checks that each byte
 * reaches the sink with its two halves swapped.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class NibbleSwappingOutputStreamTest {

    @Test
    void swapsTheHighAndLowFourBitsOfEachByte() throws Exception {
        final ByteArrayOutputStream sink = new ByteArrayOutputStream();
        // The try block closes the stream before the sink is read.
        try (NibbleSwappingOutputStream out = new NibbleSwappingOutputStream(sink)) {
            out.write(0x12);
            // bytes from an array arrive sign-extended (0xAB as -85); only the low byte counts
            out.write(new byte[] { (byte) 0xAB, (byte) 0xF0, 0x0F, 0x00 });
        }
        // 0x12 becomes 0x21, 0xAB becomes 0xBA, 0xF0 and 0x0F trade places, and 0x00 stays as it
        // is.
        assertArrayEquals(new byte[] { 0x21, (byte) 0xBA, 0x0F, (byte) 0xF0, 0x00 }, sink.toByteArray());
    }
}
