package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class PolarPointTest {

    private static final double EPS = 1e-9;

    @Test
    void convertsBetweenCartesianAndPolarCoordinates() {
        // angle pi: the point lies on the negative x axis, at the radius
        final Point2D p = PolarPoint.toCartesian(Math.PI, 3);
        assertEquals(-3, p.getX(), EPS);
        assertEquals(0, p.getY(), EPS);

        // (0, 2): a quarter turn, radius 2
        final PolarPoint up = PolarPoint.fromCartesian(0, 2);
        assertEquals(Math.PI / 2, up.getAngle(), EPS);
        assertEquals(2, up.getRadius(), EPS);

        // (-1, -1): third quadrant, atan2 gives -3pi/4, radius sqrt(2)
        final PolarPoint down = PolarPoint.fromCartesian(-1, -1);
        assertEquals(-3 * Math.PI / 4, down.getAngle(), EPS);
        assertEquals(Math.sqrt(2), down.getRadius(), EPS);

        // back again: (3, 4) has radius 5 and returns to itself
        final PolarPoint p34 = PolarPoint.fromCartesian(3, 4);
        assertEquals(5, p34.getRadius(), EPS);
        final Point2D back = PolarPoint.toPoint(p34);
        assertEquals(3, back.getX(), EPS);
        assertEquals(4, back.getY(), EPS);
    }
}
