/*
 * Checks Edge's end matching, length, weight reduction and ordering on WeightedLong ends.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EdgeTest {

    private final WeightedLong from = new WeightedLong(1.5, 10);
    private final WeightedLong to = new WeightedLong(4.0, 20);
    private final Edge edge = new Edge(from, to, 2.0, 0, 7);

    @Test
    void connectsTheNodesWithEitherEndsKeyAndMeasuresFromEndToEnd() {
        // Matching goes by the second WeightedLong argument alone: 10 and 20 match whatever the
        // first value is, while 30 fails even with the start's 1.5.
        assertTrue(edge.connects(new WeightedLong(0.0, 10)));
        assertTrue(edge.connects(new WeightedLong(9.0, 20)));
        assertFalse(edge.connects(new WeightedLong(1.5, 30)));
        // Length is the difference of the ends, 4.0 - 1.5 = 2.5; the weight starts at 2.0, and 2.0
        // - 0.75 = 1.25.
        assertEquals(2.5, edge.getLength());
        edge.reduceWeight(0.75);
        assertEquals(1.25, edge.getWeight());
    }

    @Test
    void ordersEdgesByTheWeightOfTheirStart() {
        final Edge later = new Edge(new WeightedLong(3.0, 11), from, 0.5, 1, 8);
        final Edge sameStart = new Edge(new WeightedLong(1.5, 12), new WeightedLong(-5.0, 13), 9.0, 2, 9);
        assertTrue(edge.compareTo(later) < 0);
        assertTrue(later.compareTo(edge) > 0);
        // Only the start's first value counts: 1.5 equals 1.5 even though every other argument
        // differs.
        assertEquals(0, edge.compareTo(sameStart));
    }
}
