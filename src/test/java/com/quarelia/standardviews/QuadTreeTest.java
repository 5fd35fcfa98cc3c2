/*
 * Checks that QuadTree splits into quadrants when it fills, answers a query only from the
 * quadrants the query overlaps, and keeps a box that crosses the centre. clear then returns it to
 * an empty single leaf.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarelia.Boundable;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class QuadTreeTest {

    /**
     * Every call to the Boundable returns the same rectangle.
     */
    private static Boundable box(final int x, final int y, final int w, final int h) {
        final Rectangle r = new Rectangle(x, y, w, h);
        return () -> r;
    }

    @Test
    void splitsWhenFullAndQueriesOnlyOverlappingQuadrants() {
        final QuadTree<Boundable> tree = new QuadTree<>(new Rectangle(0, 0, 100, 100));
        final Set<Boundable> bottomRight = new HashSet<>();
        // Three boxes go into each quadrant of the 100×100 area, 12 in all. The bottom-right ones
        // are kept to compare with the query result.
        for (int i = 0; i < 3; i++) {
            tree.add(box(10, 10, 5, 5));
            tree.add(box(70, 10, 5, 5));
            tree.add(box(10, 70, 5, 5));
            final Boundable br = box(70, 70, 5, 5);
            bottomRight.add(br);
            tree.add(br);
        }
        // The box runs from 45 to 55 and straddles the centre at 50, so no single quadrant holds
        // it. It makes 13 boxes.
        final Boundable acrossCentre = box(45, 45, 10, 10);
        tree.add(acrossCentre);

        // Four leaves means the root has split.
        assertEquals(4, tree.getLeaves().size());
        assertEquals(13, tree.getAll().size());

        // The query from 60 to 90 overlaps only the bottom-right quadrant. It returns that
        // quadrant's 3 boxes plus the straddling one, 4 in all, each listed once.
        final List<Boundable> found = tree.query(new Rectangle(60, 60, 30, 30));
        final Set<Boundable> expected = new HashSet<>(bottomRight);
        expected.add(acrossCentre);
        assertEquals(expected, new HashSet<>(found));
        assertEquals(4, found.size());

        // After clear the tree holds nothing and its root is a leaf again.
        tree.clear();
        assertTrue(tree.getAll().isEmpty());
        assertTrue(tree.isLeaf());
    }
}
