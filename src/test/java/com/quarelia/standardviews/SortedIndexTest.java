/*
 * Checks that a sorted index maps positions to original indices in sort order, with an offset
 * rotating the mapping.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Comparator;

import org.junit.jupiter.api.Test;

class SortedIndexTest {

    private static int[] map(final SortedIndex index, final int count) {
        final int[] mapped = new int[count];
        for (int i = 0; i < count; i++) {
            mapped[i] = index.mapIndex(i);
        }
        return mapped;
    }

    @Test
    void listsTheItemsInSortOrderRotatedByTheOffset() {
        final SortedIndex index = new SortedIndex(new Object[] {"c", "a", "d", "b"}, Comparator.naturalOrder());
        // Sorted a, b, c, d sit at original indices 1, 3, 0, 2.
        assertArrayEquals(new int[] {1, 3, 0, 2}, map(index, 4));
        index.setOffset(1, 4);
        // Offset 1 over 4 items starts at the second sorted item, and -1 wraps round to start at
        // the last.
        assertArrayEquals(new int[] {3, 0, 2, 1}, map(index, 4));
        index.setOffset(-1, 4);
        assertArrayEquals(new int[] {2, 1, 3, 0}, map(index, 4));
        // reset drops the offset and restores the plain sort order.
        index.reset();
        assertArrayEquals(new int[] {1, 3, 0, 2}, map(index, 4));
    }
}
