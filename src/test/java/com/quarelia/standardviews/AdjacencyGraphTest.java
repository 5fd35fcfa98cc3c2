/*
 * Checks that AdjacencyGraph swaps one set of nodes for another and links the nodes whose three
 * elements differ in just one. It also checks that findNode finds the neighbour across from an
 * element.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AdjacencyGraphTest {

    /**
     * Four three-element sets. Each pair among abd, bcd and cad shares two elements: b,d then a,d
     * then c,d.
     */
    private final DistinctSetOfSets abc = new DistinctSetOfSets(List.of("a", "b", "c"));
    private final DistinctSetOfSets abd = new DistinctSetOfSets(List.of("a", "b", "d"));
    private final DistinctSetOfSets bcd = new DistinctSetOfSets(List.of("b", "c", "d"));
    private final DistinctSetOfSets cad = new DistinctSetOfSets(List.of("c", "a", "d"));

    @Test
    void replacesNodesAndLinksThoseThatShareAllButOneElement() {
        final AdjacencyGraph graph = new AdjacencyGraph(abc);
        graph.replaceNodes(Set.of(abc), Set.of(abd, bcd, cad));
        assertEquals(3, graph.size());
        assertFalse(graph.containsNode(abc));
        // abd is linked to both others, since it shares b and d with bcd and a and d with cad. The
        // removed abc is no longer linked to anything.
        assertEquals(Set.of(bcd, cad), graph.neighbors(abd));
        assertEquals(Set.of(abd, cad), graph.neighbors(bcd));
    }

    @Test
    void findsTheNeighbourAcrossFromAnElement() {
        final AdjacencyGraph graph = new AdjacencyGraph(abc);
        graph.replaceNodes(Set.of(abc), Set.of(abd, bcd, cad));
        // Dropping a from abd leaves b,d, and bcd is the only node holding both of them. Dropping
        // b leaves a,d, which finds cad. Dropping d leaves a,b, and only the removed abc holds
        // those, so the answer is null. Asking for c, which abd does not contain, throws.
        assertSame(bcd, graph.findNode("a", abd));
        assertSame(cad, graph.findNode("b", abd));
        assertNull(graph.findNode("d", abd));
        assertThrows(IllegalArgumentException.class, () -> graph.findNode("c", abd));
    }
}
