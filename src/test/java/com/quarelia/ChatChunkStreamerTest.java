/*
 * Checks that ChatChunkStreamer.splitText cuts a text into pieces of one to three characters that
 * join back to the text, for each of twenty seeds.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ChatChunkStreamerTest {

    @Test
    void splitsAnAnswerIntoPiecesOfOneToThreeCharactersThatRejoinToIt() {
        final String answer = "The total for 2024 is 1,234.";
        for (int seed = 0; seed < 20; seed++) {
            final List<String> pieces = ChatChunkStreamer.splitText(answer, seed);
            assertEquals(answer, String.join("", pieces));
            for (final String piece : pieces) {
                assertTrue(piece.length() >= 1 && piece.length() <= 3, piece);
            }
        }
        // The same seed gives the same pieces, so a split can be repeated.
        assertEquals(ChatChunkStreamer.splitText(answer, 7), ChatChunkStreamer.splitText(answer, 7));
        // Both null and empty text give no pieces at all.
        assertTrue(ChatChunkStreamer.splitText(null, 1).isEmpty());
        assertTrue(ChatChunkStreamer.splitText("", 1).isEmpty());
    }
}
