/*
 * Checks that WordCounter counts words regardless of case and leaves out words that a filter
 * rejects or that are too short. It also checks the total, the number of distinct words and the
 * ranking by count.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class WordCounterTest {

    @Test
    void countsWordsCaseInsensitivelyLeavingOutFilteredAndShortWords() throws Exception {
        final WordCounter counter = new WordCounter(List.of(word -> word.equalsIgnoreCase("saw")));
        counter.countText("Cat, dog; cat saw CAT dog a");

        // "saw" is filtered out and "a" is shorter than the default minimum of two letters
        assertEquals(5, counter.getTotal());
        assertEquals(2, counter.getUniqueCount());
        // "Cat" is counted three times and outranks "dog" at two, and the first spelling seen is
        // the one returned. -1 gives every counted word here, while 1 gives only the top one.
        assertEquals(List.of("Cat", "dog"), counter.getTop(-1));
        assertEquals(List.of("Cat"), counter.getTop(1));
    }

    @Test
    void lastWordOfTheTextCountsWhenLongEnough() throws Exception {
        final WordCounter counter = new WordCounter(3, null);
        // With a minimum of three, "x1" and "de" are dropped, and the digit stays part of "fgh9".
        // That last word counts even with no separator after it. Both kept words occur once, so
        // sorting makes the check independent of their rank order.
        counter.countText("x1 abc de fgh9");
        assertEquals(List.of("abc", "fgh9"), counter.getTop(-1).stream().sorted().toList());
    }
}
