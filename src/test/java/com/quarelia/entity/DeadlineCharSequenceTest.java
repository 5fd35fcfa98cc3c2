/*
 * Checks DeadlineCharSequence, a CharSequence over a fixed text that lets its characters be read
 * only until a time given in milliseconds. A deadline a minute ahead lets a regular expression and
 * a sub-sequence read the text. One already past makes every character read throw
 * DeadlineExceededException, also through a part and through a Pattern matcher.
 */
package com.quarelia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class DeadlineCharSequenceTest {

    @Test
    void readsThroughToTheTextBeforeItsDeadline() {
        final CharSequence text = new DeadlineCharSequence("report-2024.csv", System.currentTimeMillis() + 60_000);
        assertTrue(Pattern.compile("report-\\d+\\.csv").matcher(text).matches());
        // Indexes 7 to 11 of "report-2024.csv" cover "2024", since "report-" takes seven
        // characters.
        final CharSequence part = text.subSequence(7, 11);
        assertEquals('2', part.charAt(0));
        assertEquals("2024", part.toString());
    }

    @Test
    void refusesEveryCharacterOnceTheDeadlineHasPassed() {
        // One millisecond before now, so the deadline has already passed by the first read.
        final CharSequence text = new DeadlineCharSequence("aaaaab", System.currentTimeMillis() - 1);
        // length and toString read no characters, so they still answer
        assertEquals(6, text.length());
        assertEquals("aaaaab", text.toString());
        assertThrows(DeadlineExceededException.class, () -> text.charAt(0));
        // a part keeps the deadline of the whole
        assertThrows(DeadlineExceededException.class, () -> text.subSequence(2, 4).charAt(0));
        // a regular expression reading it is stopped
        assertThrows(DeadlineExceededException.class, () -> Pattern.compile("a*b").matcher(text).matches());
    }
}
