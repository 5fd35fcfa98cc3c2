/*
 * Checks a string table that stores each distinct string once in a pool and every value as an
 * index into that pool, with -1 for null.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class StringTable3Test {

    @Test
    void poolsEachDistinctStringOnceInOrderOfFirstUseAndIndexesNullAsMinusOne() {
        final String[] values = {"red", null, "blue", "red", "blue", "green"};
        final StringTable3 table = new StringTable3(values);
        assertArrayEquals(new String[] {"red", "blue", "green"}, table.getPool());
        // "red" and "blue" repeat as their first indices, 0 and 1.
        assertArrayEquals(new int[] {0, -1, 1, 0, 1, 2}, table.getIndices());
        assertArrayEquals(values, table.getValues());
    }

    @Test
    void rebuildsTheValuesFromAPoolAndItsIndices() {
        final StringTable3 table = new StringTable3(new String[] {"x", "y"}, new int[] {1, -1, 0, 1});
        assertArrayEquals(new String[] {"y", null, "x", "y"}, table.getValues());
    }
}
