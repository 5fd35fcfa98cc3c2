/*
 * Builds two small directed graphs and checks that the component search finds the one loop in the
 * first graph and no loop in the second. findComponents is called on each graph before hasCycle or
 * findCycle.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class StronglyConnectedComponentsTest {

    @Test
    void findsTheLoopOfADirectedGraphAndNoneInOneWithoutLoops() {
        final StronglyConnectedComponents<String> loop = new StronglyConnectedComponents<>();
        loop.addVertex("start");
        loop.addEdge("start", "a");
        loop.addEdge("a", "b");
        loop.addEdge("b", "c");
        // The edge from c to a closes the loop a, b, c, while start and end lie outside it.
        // findCycle must therefore give exactly those three vertices, compared as sets so their
        // order does not matter.
        loop.addEdge("c", "a");
        loop.addEdge("c", "end");
        loop.findComponents();
        assertTrue(loop.hasCycle());
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), new HashSet<>(loop.findCycle()));

        final StronglyConnectedComponents<String> tree = new StronglyConnectedComponents<>();
        // Vertex c is reached by three paths but has no edge leading out, so no vertex can lie on
        // a loop.
        tree.addEdge("a", "b");
        tree.addEdge("a", "c");
        tree.addEdge("b", "c");
        tree.addEdge("d", "c");
        tree.findComponents();
        assertFalse(tree.hasCycle());
    }
}
