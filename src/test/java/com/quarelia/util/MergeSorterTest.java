/*
 * Sorts an array of row numbers with MergeSorter, whose compare receives two row numbers and here
 * orders them by their keys.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class MergeSorterTest {

    @Test
    void ordersRowIndicesByTheirKeysKeepingTiesInTheirFormerOrder() {
        final int[] keys = {5, 3, 9, 3, 1, 5, 7, 0, 3, 8, 2, 5, 6, 1, 4};
        final int[] rows = new int[keys.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i;
        }
        MergeSorter.sort(rows, new MergeSorter() {
            @Override
            public int compare(final int i, final int j) {
                return Integer.compare(keys[i], keys[j]);
            }
        });
        // Key 0 is row 7, then the 1s at rows 4 and 13, and the three 3s at rows 1, 3 and 8 stay
        // in their starting order.
        assertArrayEquals(new int[] {7, 4, 13, 10, 1, 3, 8, 14, 0, 5, 11, 12, 6, 9, 2}, rows);
    }
}
