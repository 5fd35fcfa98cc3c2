/*
 * Checks that reading a stream splits its decoded text into lines at CR LF, CR or LF, keeping a
 * last line that has no terminator.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class TextLinesTest {

    @Test
    void splitsTheTextAtEachLineEndWithCarriageReturnLineFeedAsOne() throws Exception {
        final byte[] text = "id  name\r\n01  Zo\u00eb\r\r02  Al\nlast".getBytes(StandardCharsets.UTF_8);

        final String[] lines = TextLines.readLines(new ByteArrayInputStream(text), StandardCharsets.UTF_8);

        // The two CRs in a row give an empty line between them.
        assertArrayEquals(new String[] {"id  name", "01  Zo\u00eb", "", "02  Al", "last"}, lines);
    }
}
