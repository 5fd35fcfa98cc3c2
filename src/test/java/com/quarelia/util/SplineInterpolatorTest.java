/*
 * Checks that SplineInterpolator inserts points between its inputs, passes through each input, and
 * returns a list of fewer than two points unchanged.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SplineInterpolatorTest {

    @Test
    void curvePassesThroughEveryGivenPointAndStaysOnAStraightLine() {
        final ArrayList<Point2D> points = new ArrayList<>(List.of(
                new Point2D.Float(0, 0), new Point2D.Float(1, 2), new Point2D.Float(2, 4)));
        // With 4 steps per segment, two segments give 2 × 4 + 1 = 9 points.
        final List<?> curve = SplineInterpolator.interpolatePoints(points, 4);

        assertEquals(9, curve.size());
        for (int i = 0; i < points.size(); i++) {
            // Every fourth output point is one of the inputs.
            final Point2D onCurve = (Point2D) curve.get(i * 4);
            assertEquals(points.get(i).getX(), onCurve.getX(), 1e-5);
            assertEquals(points.get(i).getY(), onCurve.getY(), 1e-5);
        }
        for (final Object each : curve) {
            final Point2D p = (Point2D) each;
            // The inputs lie on y = 2x, and so does every point of the curve.
            assertEquals(2 * p.getX(), p.getY(), 1e-4);
        }
    }

    @Test
    void fewerThanTwoPointsAreReturnedUnchanged() {
        final ArrayList<Point2D> single = new ArrayList<>(List.of(new Point2D.Float(3, 4)));
        // A single point gets the very same list back, not a copy.
        assertSame(single, SplineInterpolator.interpolatePoints(single, 5));
    }
}
