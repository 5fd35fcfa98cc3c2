/*
 * Writes to a ByteCounter through all three write forms, a single byte, an array slice and a whole
 * array, and checks the total it reports.
 */
package com.quarelia.dm._legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ByteCounterTest {

    @Test
    void countsEveryByteWrittenWithoutKeepingThem() throws IOException {
        final ByteCounter counter = new ByteCounter();
        counter.write('x');
        // Only the 4 bytes of the slice are counted, not the array's 10.
        counter.write(new byte[10], 3, 4);
        counter.write("héllo".getBytes(StandardCharsets.UTF_8));
        // 1 + 4 + 6 (the é takes two bytes in UTF-8)
        assertEquals(11, counter.getCount());
    }
}
