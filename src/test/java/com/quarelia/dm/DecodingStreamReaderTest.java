/*
 * Reads a UTF-8 stream of two- and three-byte characters through DecodingStreamReader, three chars
 * at a time. The reads split the text at many points, and the joined result must equal the input.
 */
package com.quarelia.dm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class DecodingStreamReaderTest {

    @Test
    void decodesMultiByteTextReadInSmallPieces() throws IOException {
        final String text = "Zürich – 東京 – Ωmega";
        final DecodingStreamReader reader = new DecodingStreamReader(
                new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder read = new StringBuilder();
        final char[] piece = new char[3];
        int n;
        // The loop ends when read returns -1. A read may return fewer than 3 chars, so only the
        // first n are appended.
        while ((n = reader.read(piece, 0, piece.length)) != -1) {
            read.append(piece, 0, n);
        }
        reader.close();
        assertEquals(text, read.toString());
    }
}
