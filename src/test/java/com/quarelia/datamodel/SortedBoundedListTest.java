/*
 * Checks that SortedBoundedList with a natural-order comparator keeps the largest values it has
 * been given, largest first, and never holds more than its capacity.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

class SortedBoundedListTest {

    @Test
    void keepsTheBiggestValuesInDescendingOrderUpToItsCapacity() {
        final SortedBoundedList<Integer> top = new SortedBoundedList<>(3, Comparator.<Integer>naturalOrder());
        // Trace: 2, 5 and 1 fill the list to [5, 2, 1]; 4 then pushes out 1 and 3 pushes out 2, so
        // every insert returns true and [5, 4, 3] remains.
        for (final int value : new int[] { 2, 5, 1, 4, 3 }) {
            assertTrue(top.insertSorted(value));
        }
        assertEquals(List.of(5, 4, 3), top.asList());
        assertTrue(top.isFull());
    }

    @Test
    void fullListRefusesAValueNotBiggerThanItsSmallest() {
        final SortedBoundedList<Integer> top = new SortedBoundedList<>(2, Comparator.<Integer>naturalOrder());
        top.insertSorted(7);
        top.insertSorted(9);
        // 7 only equals the smallest value held, so the tie is refused and the list stays [9, 7].
        assertFalse(top.insertSorted(7));
        assertEquals(List.of(9, 7), top.asList());
    }
}
