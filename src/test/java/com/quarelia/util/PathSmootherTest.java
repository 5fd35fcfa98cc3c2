/*
 * Checks that PathSmoother.removeCollinear drops points lying between their neighbours on one
 * level or upright line and keeps every turning point.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PathSmootherTest {

    /**
     * Pairs the numbers up as x, y points.
     */
    private static ArrayList<Point2D> path(final double... xy) {
        final ArrayList<Point2D> points = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) {
            points.add(new Point2D.Double(xy[i], xy[i + 1]));
        }
        return points;
    }

    @Test
    void joinsRunsOfPointsAlongOneLevelOrUprightLineIntoOneSegment() {
        // (1,0) lies between (0,0) and (2,0), and (2,1) between (2,0) and (2,2), so both go.
        assertEquals(path(0, 0, 2, 0, 2, 2, 3, 2), PathSmoother.removeCollinear(path(0, 0, 1, 0, 2, 0, 2, 1, 2, 2, 3, 2)));
        // (2,1) lies on the level run from (1,1) to (3,1) and goes; the diagonal steps stay.
        assertEquals(path(0, 0, 1, 1, 3, 1, 4, 2), PathSmoother.removeCollinear(path(0, 0, 1, 1, 2, 1, 3, 1, 4, 2)));
        // At (2,0) the path doubles back along the same line, so that point is kept and nothing is
        // removed.
        final List<Point2D> turning = path(0, 0, 2, 0, 1, 0, 1, 1);
        // The method gets a copy, so turning stays untouched as the expected value.
        assertEquals(turning, PathSmoother.removeCollinear(new ArrayList<>(turning)));
    }
}
