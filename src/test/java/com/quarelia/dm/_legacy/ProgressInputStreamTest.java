/*
 * Wraps a 100-byte stream in ProgressInputStream with a length of 100 and a step of 0.1. Listeners
 * hear a change once the position has moved by a tenth of the length, which is 10 bytes. Reads and
 * skips both advance the position, and reset to a mark also notifies with the restored position.
 */
package com.quarelia.dm._legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProgressInputStreamTest {

    @Test
    void listenersHearOnceATenthOfTheLengthIsReadAndAgainWhenTheMarkIsRestored() throws IOException {
        final ProgressInputStream in = new ProgressInputStream(new ByteArrayInputStream(new byte[100]), 100, 0.1);
        final List<Long> heard = new ArrayList<>();
        in.addChangeListener(e -> heard.add(in.getPosition()));

        in.read(new byte[5], 0, 5);
        assertEquals(List.of(), heard);
        in.mark(100);
        in.read(new byte[10], 0, 10);
        // 15 bytes read crosses the 10-byte step, so one event fires at position 15.
        assertEquals(List.of(15L), heard);
        assertEquals(20, in.skip(20));
        // Skipping 20 moves the position from 15 to 35, which crosses another step and fires a
        // second event.
        assertEquals(List.of(15L, 35L), heard);

        in.reset();
        assertEquals(5, in.getPosition());
        assertEquals(List.of(15L, 35L, 5L), heard);
    }

    @Test
    void anEmptyLengthIsRefused() {
        // A length of 0 is refused when the stream is built.
        assertThrows(IllegalArgumentException.class, () -> new ProgressInputStream(new ByteArrayInputStream(new byte[0]), 0, 0.5));
    }
}
