/*
 * Checks a priority queue that holds at most a given number of items and keeps the largest seen.
 * "Largest" follows natural order or the given comparator, and the head is the smallest item kept.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

class BoundedPriorityQueueTest {

    @Test
    void keepsOnlyTheLargestItemsUpToItsCapacity() {
        final BoundedPriorityQueue<Integer> top = new BoundedPriorityQueue<>(3);
        // Seven values go into room for three, so smaller ones are pushed out as larger ones
        // arrive.
        for (int i : new int[] {5, 1, 9, 3, 7, 10, 2}) {
            top.add(i);
        }
        // 0 is below every item kept, so it is not taken in.
        top.add(0);
        final List<Integer> kept = new ArrayList<>(top);
        // Sorted so the check does not depend on the queue's iteration order.
        kept.sort(null);
        assertEquals(List.of(7, 9, 10), kept);
        // The head is the smallest survivor, the next one to give way.
        assertEquals(7, top.peek());
    }

    @Test
    void aComparatorDecidesWhichItemsCountAsLargest() {
        // The reversed length comparator makes shorter strings rank as larger, so the two shortest
        // strings are kept.
        final BoundedPriorityQueue<String> shortest = new BoundedPriorityQueue<>(2, Comparator.comparingInt(String::length).reversed());
        for (String s : new String[] {"ccc", "a", "dddd", "bb"}) {
            shortest.add(s);
        }
        final List<String> kept = new ArrayList<>(shortest);
        kept.sort(Comparator.comparingInt(String::length));
        assertEquals(List.of("a", "bb"), kept);
    }
}
