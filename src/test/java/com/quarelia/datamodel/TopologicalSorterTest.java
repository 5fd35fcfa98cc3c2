/*
 * Builds small Graphs from a comma-separated node list and edges written as from>to, runs a
 * TopologicalSorter on each and checks the order it records.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class TopologicalSorterTest {

    private static Graph graph(final String nodes, final String... edges) {
        final Graph graph = new Graph();
        for (final String node : nodes.split(",")) {
            graph.nodes.add(node);
            graph.edges.addNode(node);
        }
        for (final String edge : edges) {
            // The edge string is cut around its second character, so node names must be one
            // character long: "a>b" gives an edge from a to b.
            graph.edges.putEdge(edge.substring(0, 1), edge.substring(2));
        }
        return graph;
    }

    @Test
    void putsEachNodeBeforeTheNodesItLeadsTo() {
        final TopologicalSorter sorter = new TopologicalSorter(graph("c,a,d,b", "a>b", "b>c", "a>d", "d>c"));
        sorter.run();
        // a is the only node without an incoming edge, so it comes first, and c comes last, after
        // both b and d; this sorter puts d ahead of b.
        assertEquals(List.of("a", "d", "b", "c"), sorter.order);
        // pending is empty once every node has been placed.
        assertEquals(0, sorter.pending.size());
    }

    @Test
    void endsOnACycleWithEveryNodeOrderedOnce() {
        final TopologicalSorter sorter = new TopologicalSorter(graph("x,y,z", "x>y", "y>x", "z>z"));
        sorter.run();
        // x and y lead to each other and z leads to itself, yet the run ends with each node in the
        // order exactly once, y before x.
        assertEquals(List.of("y", "x", "z"), sorter.order);
    }
}
