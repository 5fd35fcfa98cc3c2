package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class RangeEncoderTest {

    @Test
    void directBitsAreWrittenAsTheRangeCoderBytes() throws Exception {
        // One top bit halves the range from 0xFFFFFFFF: low = 0x7FFFFFFF. The coder writes its leading zero cache
        // byte, then 0x7F and the three 0xFF bytes held back as a possible carry, then the final zero.
        // A range decoder reading code = 0x7FFFFFFF from bytes 1..4 takes 1 for the first bit and 0 for the rest.
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final RangeEncoder encoder = new RangeEncoder();
        encoder.setStream(out);
        encoder.reset();
        encoder.encodeDirectBits(0x80, 8);
        encoder.flushBytes();
        assertArrayEquals(new byte[] {0, 0x7F, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0}, out.toByteArray());
    }

    @Test
    void bitModelAdaptsAndPricesCountBitsInSixtyFourths() throws Exception {
        final short[] probs = new short[2];
        RangeEncoder.initBitModels(probs);
        assertEquals(1024, probs[0]);
        final RangeEncoder encoder = new RangeEncoder();
        encoder.setStream(new ByteArrayOutputStream());
        encoder.reset();
        // the probability of a zero moves 1/32 of the way towards 2048 after a zero, towards 0 after a one
        encoder.encodeBit(probs, 0, 0);
        encoder.encodeBit(probs, 1, 1);
        assertEquals(1024 + 32, probs[0]);
        assertEquals(1024 - 32, probs[1]);

        assertEquals(64, RangeEncoder.price0(1024)); // p = 1/2: one bit
        assertEquals(128, RangeEncoder.price0(512)); // p = 1/4: two bits
        assertEquals(128, RangeEncoder.price1(1536)); // p(1) = 1/4: two bits
        assertEquals(RangeEncoder.price0(512), RangeEncoder.bitPrice(512, 0));
        assertEquals(RangeEncoder.price1(512), RangeEncoder.bitPrice(512, 1));
    }
}
