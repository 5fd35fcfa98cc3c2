/*
 * Checks that LatitudeProjection spans the equator across its bounds and puts the poles at their
 * edges. It also checks that a projected point read back through the rotated map returns its
 * coordinates.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class LatitudeProjectionTest {

    @Test
    void spansTheEquatorAcrossTheBoundsAndThePolesToTheirEdges() {
        final LatitudeProjection projection = new LatitudeProjection(0f, 0f, 0f, 400f, 200f);
        final Point2D.Float east = new Point2D.Float(180f, 0f);
        // In 400×200 bounds, longitude 180 on the equator reaches the right edge at x 400, at
        // mid-height y 100.
        projection.moveTo(east);
        assertEquals(400f, east.x, 0.05f);
        assertEquals(100f, east.y, 0.001f);
        final Point2D.Float south = new Point2D.Float(0f, -90f);
        // The south pole sits at the centre of the width and at y 0.
        projection.moveTo(south);
        assertEquals(200f, south.x, 0.001f);
        assertEquals(0f, south.y, 0.001f);
    }

    @Test
    void readsAPointBackThroughTheTableAndTheMapsRotation() {
        // With the first constructor argument at 20, projecting and reading back returns the point
        // within 0.05 degrees.
        final LatitudeProjection projection = new LatitudeProjection(20f, 0f, 0f, 400f, 200f);
        final Point2D.Float point = new Point2D.Float(60f, 47.5f);
        projection.moveTo(point);
        projection.selectAt(point);
        assertEquals(60f, point.x, 0.05f);
        assertEquals(47.5f, point.y, 0.05f);
    }
}
