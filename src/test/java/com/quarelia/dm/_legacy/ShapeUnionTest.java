/*
 * Adds square polygons to a ShapeUnion and checks how nesting and overlap are resolved.
 * getPolygons counts the outlines kept, and union2 returns a geometry whose area and part count
 * are checked.
 */
package com.quarelia.dm._legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Point2D;
import java.util.List;

import org.junit.jupiter.api.Test;

class ShapeUnionTest {

    private static List<Point2D> square(double x, double y, double side) {
        return List.of(new Point2D.Double(x, y), new Point2D.Double(x + side, y),
                new Point2D.Double(x + side, y + side), new Point2D.Double(x, y + side));
    }

    @Test
    void aShapeInsideAnotherIsAHoleAndAShapeInsideTheHoleAnIsland() {
        final ShapeUnion union = new ShapeUnion();
        union.addPolygon(square(0, 0, 10));
        union.addPolygon(square(2, 2, 6));
        union.addPolygon(square(4, 4, 2));
        // The 6-side square inside the 10-side one becomes a hole, and the 2-side square inside it
        // an island, so one polygon remains.
        assertEquals(1, union.getPolygons().size());
        // The area is 100 − 36 + 4 = 68: outer square, minus hole, plus island.
        assertEquals(100 - 36 + 4, union.union2().getArea(), 1e-9);
    }

    @Test
    void overlappingShapesAreMergedIntoOneOutline() {
        final ShapeUnion union = new ShapeUnion();
        union.addPolygon(square(0, 0, 4));
        union.addPolygon(square(2, 2, 4));
        // Overlap is not nesting, so both polygons are kept until union2 merges them.
        assertEquals(2, union.getPolygons().size());
        // The area is 16 + 16 − 4, with the 2 × 2 overlap counted once.
        assertEquals(16 + 16 - 4, union.union2().getArea(), 1e-9);
        assertEquals(1, union.union2().getNumGeometries());
    }
}
