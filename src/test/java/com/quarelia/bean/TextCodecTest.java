/*
 * Checks that a label formatted by a codec differs from the plain text and is turned back into it
 * by the same codec. A codec with the same first argument but different key bytes must refuse the
 * formatted label with an IllegalArgumentException.
 */
package com.quarelia.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class TextCodecTest {

    @Test
    void aLabelFormattedUnderAKeyIsResolvedOnlyUnderThatKey() {
        final TextCodec codec = new TextCodec("secret", "key one".getBytes(StandardCharsets.UTF_8));
        final String formatted = codec.formatLabel("Sales by region");
        assertNotEquals("Sales by region", formatted);
        assertEquals("Sales by region", codec.resolveLabel(formatted));
        // Only the key bytes differ from the first codec.
        final TextCodec other = new TextCodec("secret", "key two".getBytes(StandardCharsets.UTF_8));
        assertThrows(IllegalArgumentException.class, () -> other.resolveLabel(formatted));
    }
}
