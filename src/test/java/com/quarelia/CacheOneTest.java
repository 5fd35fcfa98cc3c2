/*
 * Checks CacheOne's equality over sets of row indexes, its size and its single row.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CacheOneTest {

    @Test
    void aSubsetOfTheRowsIsNotEqualToTheWholeSet() {
        final CacheOne subset = new CacheOne(new int[] { 1, 5 });
        final CacheOne superset = new CacheOne(new int[] { 1, 2, 5 });
        // Equality is checked both ways, so one set holding the other is not enough in either
        // direction.
        assertFalse(subset.equals(superset));
        assertFalse(superset.equals(subset));
        // The order of the indexes does not matter: {5, 1} equals {1, 5}.
        assertTrue(subset.equals(new CacheOne(new int[] { 5, 1 })));
    }

    @Test
    void countsItsRowsAndGivesTheSingleRow() {
        assertEquals(2, new CacheOne(new int[] { 1, 5 }).size());
        // A CacheOne built from one int holds that single row.
        assertEquals(3, new CacheOne(3).getSingleIndex());
    }
}
