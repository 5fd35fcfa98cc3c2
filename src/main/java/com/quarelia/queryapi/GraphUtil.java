package com.quarelia.queryapi;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Checks of a query graph ({@link QueryGraph}) before it is built from its nodes and edges.
 */
final class GraphUtil {

    private GraphUtil() {
    }

    /**
     * Checks that every edge joins two nodes of the graph and that the edges form no cycle (a query step that is,
     * through its inputs, its own input); throws an IllegalStateException otherwise.
     */
    static void prepare(final Set<NodeWrapper> nodes, final Set<NamePair> edges) {
        final Map<NodeWrapper, Integer> incoming = new IdentityHashMap<>();
        for (final NodeWrapper node : nodes) {
            incoming.put(node, 0);
        }
        for (final NamePair edge : edges) {
            if (!incoming.containsKey(edge.getFirst()) || !incoming.containsKey(edge.getSecond())) {
                throw new IllegalStateException("Edge outside the graph: " + edge.describe());
            }
            incoming.put(edge.getSecond(), incoming.get(edge.getSecond()) + 1);
        }
        // remove the nodes without incoming edges until none is left; a cycle leaves nodes behind
        final Deque<NodeWrapper> ready = new ArrayDeque<>();
        for (final Map.Entry<NodeWrapper, Integer> entry : incoming.entrySet()) {
            if (entry.getValue() == 0) {
                ready.add(entry.getKey());
            }
        }
        final Set<NodeWrapper> done = Collections.newSetFromMap(new IdentityHashMap<>());
        while (!ready.isEmpty()) {
            final NodeWrapper node = ready.remove();
            done.add(node);
            for (final NamePair edge : edges) {
                if (edge.getFirst() == node) {
                    final int left = incoming.get(edge.getSecond()) - 1;
                    incoming.put(edge.getSecond(), left);
                    if (left == 0) {
                        ready.add(edge.getSecond());
                    }
                }
            }
        }
        if (done.size() != incoming.size()) {
            throw new IllegalStateException("The query graph has a cycle");
        }
    }
}
