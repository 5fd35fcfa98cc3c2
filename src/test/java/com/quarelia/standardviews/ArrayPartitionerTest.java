/*
 * Checks that ArrayPartitioner splits an array into alternate positions and that restore
 * interleaves two result arrays back into one.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class ArrayPartitionerTest {

    @Test
    void splitsTheLabelsAlternatelyBetweenTwoRenderersAndPutsTheirResultsBackInPlace() {
        final ArrayPartitioner partitioner = new ArrayPartitioner();
        final String[] labels = {"a", "b", "c", "d", "e"};
        // Even positions 0, 2 and 4 go to keys and odd positions 1 and 3 go to values.
        final ObjectArrays parts = partitioner.partition(labels);
        assertArrayEquals(new Object[] {"a", "c", "e"}, parts.keys);
        assertArrayEquals(new Object[] {"b", "d"}, parts.values);

        // partitionAs is called with a typed array. The test then fills keys and values itself, as
        // two renderers would.
        final ObjectArrays sizes = partitioner.partitionAs(new Integer[5], Integer.class);
        sizes.keys = new Integer[] {1, 3, 5};
        sizes.values = new Integer[] {2, 4};
        final Integer[] placed = new Integer[5];
        // restore takes keys and values in turn: 1 from keys, 2 from values, 3 from keys, and so
        // on, giving 1 to 5 in order.
        partitioner.restore(sizes, placed);
        assertArrayEquals(new Integer[] {1, 2, 3, 4, 5}, placed);
    }
}
