/*
 * Builds a graph of two four-node cliques joined by a single edge. The test checks that the
 * detector returns exactly those two groups, comparing them as sets so that neither community
 * order nor member order matters.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class CommunityDetectorTest {

    @Test
    void twoCliquesJoinedByOneEdgeComeOutAsTwoCommunities() {
        // A symmetric adjacency matrix: every edge is set in both directions with weight 1.
        double[][] links = new double[8][8];
        // Nodes 0 to 3 and 4 to 7 are each fully linked by six edges; the last pair, 3 and 4, is
        // the only link between the groups.
        int[][] edges = {{0, 1}, {0, 2}, {0, 3}, {1, 2}, {1, 3}, {2, 3}, {4, 5}, {4, 6}, {4, 7}, {5, 6}, {5, 7}, {6, 7}, {3, 4}};
        for (int[] e : edges) {
            links[e[0]][e[1]] = 1;
            links[e[1]][e[0]] = 1;
        }
        CommunityDetector detector = new CommunityDetector(new ValueSourceHolder(links), 1.0, 1.0, BoundMode.LOW, 200, null);

        // The members of a community are the keys of its weights map.
        List<Set<Integer>> found = detector.getCommunities(false).stream()
                .map(community -> new HashSet<>(community.weights.keySet()))
                .collect(Collectors.toList());

        assertEquals(Set.of(Set.of(0, 1, 2, 3), Set.of(4, 5, 6, 7)), new HashSet<>(found));
    }
}
