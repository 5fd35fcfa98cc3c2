/*
 * Checks that CodeParser.parseCode packs the letters and the hexadecimal tail of a code into one
 * int, as traced in the sum below.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CodeParserTest {

    @Test
    void readsTheTailOfALetteredCodeAsHexadecimal() throws Exception {
        // type A (1), source B (2), location 0x1F: 2^15 + 1 * 2^9 + 2 * 2^3 + (0x1F & 7)
        assertEquals(32768 + 512 + 16 + 7, CodeParser.parseCode("AB1F"));
    }
}
