/*
 * Checks the rectangle spanned by two points and clipped to bounds. It also checks the arc drawn
 * on the frame of the bounds from one point to another, with the ArcState keeping the direction of
 * the last swing (rank) and its size in radians (value).
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

import org.junit.jupiter.api.Test;

class ArcGeometryTest {

    @Test
    void clipsTheRectangleBetweenTwoPointsToTheBounds() {
        // Points (10,20) and (4,5) span x 4..10 and y 5..20; the bounds end at x 8, so the width
        // is cut from 6 to 4.
        assertEquals(new Rectangle(4, 5, 4, 15),
                ArcGeometry.clipRect(new Point(10, 20), new Point(4, 5), new Rectangle(0, 0, 8, 100)));
        assertEquals(new Rectangle(3, 3, 1, 1),
                ArcGeometry.clipRect(new Point(3, 3), new Point(3, 3), new Rectangle(0, 0, 10, 10)));
        final Rectangle bounds = new Rectangle(1, 1, 20, 20);
        // With the flag true the points' x span (2 to 7) is kept and the height is the bounds'
        // full 1..21; with false it is the other way round.
        assertEquals(new Rectangle(2, 1, 5, 20),
                ArcGeometry.clipRectAligned(new Point(2, 3), new Point(7, 9), bounds, true));
        assertEquals(new Rectangle(1, 3, 20, 6),
                ArcGeometry.clipRectAligned(new Point(2, 3), new Point(7, 9), bounds, false));
    }

    @Test
    void swingsTheShortWayFirstThenKeepsOrTurnsTheDirectionByTheLastSwing() {
        final Rectangle bounds = new Rectangle(0, 0, 100, 100);
        final Point east = new Point(100, 50);

        // from east to the top: a quarter turn anticlockwise, which sets the direction
        final ArcState state = new ArcState();
        Arc2D arc = (Arc2D) ArcGeometry.arcBetween(east, new Point(50, 0), bounds, state);
        // East is reported as start angle 360 rather than 0.
        assertEquals(360.0, arc.getAngleStart(), 1e-9);
        assertEquals(90.0, arc.getAngleExtent(), 1e-9);
        assertEquals(1, state.rank);
        assertEquals(Math.PI / 2, state.value, 1e-9);
        assertEquals(new Rectangle(0, 0, 100, 100), arc.getFrame().getBounds());

        // to the bottom after a small swing: the direction turns
        state.value = 0.2;
        arc = (Arc2D) ArcGeometry.arcBetween(east, new Point(50, 100), bounds, state);
        assertEquals(-90.0, arc.getAngleExtent(), 1e-9);
        assertEquals(-1, state.rank);

        // to the bottom after a swing past a quarter: the arc goes on the long way round
        state.rank = 1;
        state.value = 3.0;
        arc = (Arc2D) ArcGeometry.arcBetween(east, new Point(50, 100), bounds, state);
        assertEquals(270.0, arc.getAngleExtent(), 1e-9);
        assertEquals(1, state.rank);
    }
}
