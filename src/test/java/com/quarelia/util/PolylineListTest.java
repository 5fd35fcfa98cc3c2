/*
 * Checks PolylineList, which gathers indexed points into polylines started anew after a break,
 * keeps its point count and first and last points in step with each change, and walks all points
 * in order.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class PolylineListTest {

    private static Point2D p(double x, double y) {
        return new Point2D.Double(x, y);
    }

    @Test
    void startsANewPolylineOnlyAfterABreakAndWalksAllPointsInOrder() {
        final PolylineList lines = new PolylineList();
        // An empty list has no first point and a count of 0.
        assertNull(lines.getFirstPoint());
        assertEquals(0, lines.getPointCount());

        lines.add(0, p(0, 0));
        lines.add(1, p(1, 1));
        lines.breakPolyline();
        // A second break in a row starts no further polyline, so only two exist.
        lines.breakPolyline();
        lines.add(4, p(4, 2));
        assertEquals(2, lines.getPolylineCount());
        assertEquals(3, lines.getPointCount());

        // an empty polyline is passed over by the walk, and the count follows every change
        lines.addPolyline(new ArrayList<>());
        // Polyline 0 has its two points replaced by one.
        lines.setPolyline(0, List.of(p(9, 9)));
        final List<Point2D> walked = new ArrayList<>();
        lines.forEach(walked::add);
        assertEquals(List.of(p(9, 9), p(4, 2)), walked);
        // One point in the first polyline, none in the empty one, one in the second: 2.
        assertEquals(2, lines.getPointCount());
        assertEquals(p(9, 9), lines.getFirstPoint());
        assertEquals(p(4, 2), lines.getLastPoint());

        final BitSet indices = new BitSet();
        indices.set(0, 2);
        indices.set(4);
        // The index set still holds 0, 1 and 4 from the add calls; setPolyline and addPolyline
        // took no indices.
        assertEquals(indices, lines.getIndexSet());
    }
}
