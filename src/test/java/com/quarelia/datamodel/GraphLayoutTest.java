/*
 * Checks that GraphLayout.layoutNodes gives one grid-aligned place per distinct node name, with x
 * growing along each edge of a chain.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class GraphLayoutTest {

    @Test
    void workflowIsLaidOutLeftToRightOnTheGrid() {
        final Map<String, double[]> at = GraphLayout.layoutNodes(
                List.of("source", "filter", "view"),
                List.of(new String[] {"source", "filter"}, new String[] {"filter", "view"}));

        assertEquals(3, at.size());
        assertTrue(at.get("source")[0] < at.get("filter")[0]);
        assertTrue(at.get("filter")[0] < at.get("view")[0]);
        for (final double[] p : at.values()) {
            // Both coordinates must be whole multiples of GRID_STEP.
            assertEquals(0, p[0] % GraphLayout.GRID_STEP, 1e-9);
            assertEquals(0, p[1] % GraphLayout.GRID_STEP, 1e-9);
        }
    }

    @Test
    void cyclesRepeatedNamesAndSelfEdgesStillGiveOnePlaceEach() {
        final Map<String, double[]> at = GraphLayout.layoutNodes(
                List.of("a", "b", "a", "c"),
                List.of(new String[] {"a", "b"}, new String[] {"b", "a"}, new String[] {"c", "c"}));
        // The repeated "a" gets one place, and neither the a-b cycle nor c's self edge stops the
        // layout; a null node list gives an empty map.
        assertEquals(3, at.size());
        assertTrue(GraphLayout.layoutNodes(null, List.of()).isEmpty());
    }
}
