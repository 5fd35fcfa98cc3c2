/*
 * Checks SortedBiMap, which keeps its keys in the order of their values and reorders a key whose
 * value is replaced.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class SortedBiMapTest {

    @Test
    void keysFollowTheOrderOfTheirValuesAndReplacedValuesLeaveTheOrder() {
        final SortedBiMap<String, Integer> ranks = new SortedBiMap<>();
        ranks.put("c", 3);
        ranks.put("a", 1);
        ranks.put("b", 2);
        // The keys follow their values 1, 2, 3, not the order of the put calls.
        assertEquals(List.of("a", "b", "c"), ranks.keyList());

        ranks.put("a", 4);
        // a's new value 4 is the largest, so a moves to the end while the size stays 3.
        assertEquals(List.of("b", "c", "a"), ranks.keyList());
        assertEquals(3, ranks.size());

        // remove returns the old value, and a second remove finds nothing and gives null.
        assertEquals(2, ranks.remove("b"));
        assertNull(ranks.remove("b"));
        // The values too come in ascending order.
        assertEquals(List.of(3, 4), List.copyOf(ranks.values()));
    }
}
