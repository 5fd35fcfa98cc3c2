package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PathTree2Test {

    @Test
    void aPathEndsWhereTheTreeRepeatsOrMeetsAWildcard() {
        final PathTree2 root = new PathTree2(null, null, null);
        assertTrue(root.paths().isEmpty());

        // "a" holds a wildcard child; "b/c" is a plain leaf and gives no path; no count is over one
        root.getOrCreateChild("a").getOrCreateChild(NodePath.SENTINEL);
        final PathTree2 c = root.getOrCreateChild("b").getOrCreateChild("c");
        root.addCount("a", 1);
        root.addCount("a", 1);
        assertEquals(Set.of(List.of("a")), root.paths());
        assertEquals("/b/c", c.toString());
        assertEquals("/", root.toString());

        // a count over one under the parent makes "x" repeat: the path stops at it
        final PathTree2 other = new PathTree2(null, null, null);
        other.getOrCreateChild("x").getOrCreateChild("y");
        other.addCount("x", 2);
        assertEquals(Set.of(List.of("x")), other.paths());
    }

    @Test
    void sumsTheCountsOfOneChildOrOfAllForTheWildcard() {
        final PathTree2 node = new PathTree2(null, "n", null);
        node.addCount("a", 2);
        node.addCount("a", 1);
        node.addCount("b", 4);
        assertEquals(3, node.totalCount("a"));
        assertEquals(0, node.totalCount("z"));
        assertEquals(7, node.totalCount(NodePath.SENTINEL));
    }
}
