/*
 * Checks ObjectGrid, which marks cells covered by shapes inside fixed bounds with an object, looks
 * marks up by cell, region or nearest distance with an optional filter, and can reuse or copy into
 * a grid of the same bounds.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

import org.junit.jupiter.api.Test;

class ObjectGridTest {

    /**
     * Covers cells x 10..49 and y 20..49.
     */
    private static final Rectangle BOUNDS = new Rectangle(10, 20, 40, 30);

    @Test
    void marksRectanglesClippedToTheGridAndFindsThemAcrossTiles() {
        final ObjectGrid grid = new ObjectGrid(BOUNDS);
        final Rectangle box = new Rectangle(30, 25, 3, 2);
        // Without a mark argument the shape itself is stored, as getAt shows.
        grid.markShape(box);
        // The rectangle is clipped to the grid, leaving only x 10..11 and y 20..21 marked.
        grid.markShapeWith(new Rectangle(0, 0, 12, 22), "corner");

        assertSame(box, grid.getAt(30, 25));
        assertSame(box, grid.getAt(32, 26));
        // The box covers x 30..32 and y 25..26, so x = 33 is already outside it.
        assertNull(grid.getAt(33, 26));
        assertEquals("corner", grid.getAt(11, 21));
        assertNull(grid.getAt(12, 21));
        // x = 9 lies left of the grid, so no mark is found.
        assertNull(grid.getAt(9, 21));

        // the region x 20..30 spans the first two tiles (tile edge at x 26)
        assertTrue(grid.hasObjectIn(new Rectangle(20, 20, 11, 10)));
        // The region x 33..37, y 25..29 lies just right of the box, and nothing is marked there.
        assertFalse(grid.hasObjectIn(new Rectangle(33, 25, 5, 5)));
        // A null mark is rejected with an IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> grid.markShapeWith(box, null));
        // Bounds of negative width are refused when the grid is built.
        assertThrows(IllegalStateException.class, () -> new ObjectGrid(new Rectangle(0, 0, -1, 5)));
    }

    @Test
    void marksEachRowOfAGeneralShapeFromItsFirstToItsLastCellInside() {
        final ObjectGrid grid = new ObjectGrid(BOUNDS);
        // circle centred on (35, 35), radius 5: in row y=30 the cells x=32..37 reach inside it
        grid.markShapeWith(new Ellipse2D.Double(30, 30, 10, 10), "circle");

        assertNull(grid.getAt(30, 30));
        assertNull(grid.getAt(31, 30));
        assertEquals("circle", grid.getAt(32, 30));
        assertEquals("circle", grid.getAt(37, 30));
        assertNull(grid.getAt(38, 30));
        // Row y = 35 runs through the centre, so the whole width x 30..39 is marked.
        assertEquals("circle", grid.getAt(30, 35));
        assertEquals("circle", grid.getAt(39, 35));
        // The region check agrees with getAt: cell (38, 30) is unmarked.
        assertFalse(grid.hasObjectIn(new Rectangle(38, 30, 1, 1)));
    }

    @Test
    void findsTheNearestAcceptedMarkWithinTheDistance() {
        final ObjectGrid grid = new ObjectGrid(BOUNDS);
        grid.markShapeWith(new Rectangle(20, 25, 1, 1), "a");
        grid.markShapeWith(new Rectangle(26, 25, 1, 1), "b");
        final GridFilter notB = new GridFilter() {
            @Override
            public boolean accepts(Object mark) {
                return !"b".equals(mark);
            }
        };

        // From x = 24, b at x = 26 is 2 away and a at x = 20 is 4 away, so b is nearest.
        assertEquals("b", grid.findNearest(24, 25, 5, null));
        assertEquals("a", grid.findNearest(24, 25, 5, notB));
        // With b refused, a is 4 away, beyond the distance of 3, so nothing is found.
        assertNull(grid.findNearest(24, 25, 3, notB));
        // The region x 25..27, y 24..26 holds only b, which the filter rejects; with no filter b
        // counts.
        assertFalse(grid.hasObjectInRegion(25, 24, 3, 3, 0, notB));
        assertTrue(grid.hasObjectInRegion(25, 24, 3, 3, 0, null));
    }

    @Test
    void recyclesAndCopiesOnlyIntoAGridOfTheSameBounds() {
        final ObjectGrid source = new ObjectGrid(BOUNDS);
        source.markShapeWith(new Rectangle(40, 40, 1, 1), "s");
        final ObjectGrid target = new ObjectGrid(BOUNDS);
        target.markShapeWith(new Rectangle(12, 22, 1, 1), "t");

        // Copying into a grid of the same bounds returns that grid, with its old mark t replaced
        // by the source's marks.
        assertSame(target, ObjectGrid.copyInto(source, target));
        assertEquals("s", target.getAt(40, 40));
        assertNull(target.getAt(12, 22));
        assertTrue(target.hasObjectIn(new Rectangle(40, 40, 1, 1)));

        // The target's bounds differ here, yet the result still holds the source mark at (40, 40).
        final ObjectGrid copy = ObjectGrid.copyInto(source, new ObjectGrid(new Rectangle(0, 0, 5, 5)));
        assertEquals("s", copy.getAt(40, 40));

        // Same bounds: the grid itself comes back, cleared of every mark.
        assertSame(target, ObjectGrid.recycle(new Rectangle(BOUNDS), target));
        assertNull(target.getAt(40, 40));
        assertFalse(target.hasObjectIn(BOUNDS));
        // Different bounds: another grid is returned.
        assertNotSame(target, ObjectGrid.recycle(new Rectangle(0, 0, 5, 5), target));
    }
}
