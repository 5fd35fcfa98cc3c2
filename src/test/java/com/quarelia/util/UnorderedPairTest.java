/*
 * Checks that an UnorderedPair is equal and hashes alike whichever order its two values are given
 * in, so it can key a count map. It also checks that pairs sort by their smaller value, then by
 * their larger one.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UnorderedPairTest {

    @Test
    void pairCountsTheSameWhicheverWayRound() {
        // the co-occurrence counts (datamodel PairCountMap) key each pair of values by an UnorderedPair
        final Map<UnorderedPair<Integer>, Integer> counts = new HashMap<>();
        // The six sightings fold into three keys: {3,7} three times, {7,8} once and {2,100000}
        // twice, because each reversed entry lands on the same key.
        final int[][] seen = { { 3, 7 }, { 7, 3 }, { 3, 7 }, { 7, 8 }, { 100000, 2 }, { 2, 100000 } };
        for (final int[] p : seen) {
            counts.merge(new UnorderedPair<>(p[0], p[1]), 1, Integer::sum);
        }
        assertEquals(3, counts.size());
        assertEquals(3, counts.get(new UnorderedPair<>(7, 3)));
        assertEquals(1, counts.get(new UnorderedPair<>(8, 7)));
        assertEquals(2, counts.get(new UnorderedPair<>(2, 100000)));
        // Sharing one value is not enough: pairs that differ in the other value are unequal.
        assertNotEquals(new UnorderedPair<>(3, 7), new UnorderedPair<>(3, 8));
    }

    @Test
    void pairsSortBySmallerThenLargerValue() {
        // Each pair is given with its larger value first. After sorting, ("b","a") and ("c","a")
        // come before ("d","b") because their smaller value "a" ranks first. ("a","b") comes
        // before ("a","c") on the larger value. The expected list is written in the other order,
        // which also relies on order-free equality.
        final List<UnorderedPair<String>> pairs = new ArrayList<>(Arrays.asList(
                new UnorderedPair<>("d", "b"), new UnorderedPair<>("c", "a"), new UnorderedPair<>("b", "a")));
        Collections.sort(pairs);
        assertEquals(Arrays.asList(new UnorderedPair<>("a", "b"), new UnorderedPair<>("a", "c"),
                new UnorderedPair<>("b", "d")), pairs);
    }
}
