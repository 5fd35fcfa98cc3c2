/*
 * Checks TopTwoTracker with natural order and with a comparator by string length: the largest and
 * second largest values it has been given, its size, the stream of every value but the largest,
 * its text form and clear.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TopTwoTrackerTest {

    @Test
    void keepsTheLargestAndSecondLargestInNaturalOrder() {
        final TopTwoTracker<Integer> tracker = new TopTwoTracker<>();
        // The null among these six values is not counted: size is 5, and the stream holds no null.
        for (final Integer i : new Integer[] { 5, 2, 9, null, 7, 1 }) {
            tracker.add(i);
        }
        assertEquals(9, tracker.getMax());
        assertEquals(7, tracker.getSecondMax());
        assertEquals(5, tracker.size());
        // The stream gives every non-null value except the largest, 9, in the order they were
        // added, with 7 still in its place.
        assertEquals(List.of(5, 2, 7, 1), tracker.allButFirstStream().collect(Collectors.toList()));
        // The text form is the largest and second largest joined by a tab.
        assertEquals("9\t7", tracker.toString());
    }

    @Test
    void ordersByTheGivenComparatorAndClears() {
        // Ordered by length, "dddd" (4) and "ccc" (3) must come out as the two largest even though
        // they arrive first and last.
        final TopTwoTracker<String> tracker = new TopTwoTracker<>(Comparator.comparingInt(String::length));
        tracker.add("ccc");
        tracker.add("a");
        tracker.add("bb");
        tracker.add("dddd");
        assertEquals("dddd", tracker.getMax());
        assertEquals("ccc", tracker.getSecondMax());
        // After clear, both answers are null and the size is 0.
        tracker.clear();
        assertNull(tracker.getMax());
        assertNull(tracker.getSecondMax());
        assertEquals(0, tracker.size());
    }
}
