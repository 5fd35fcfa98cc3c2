/*
 * Checks that HammerProjection puts the ends of the equator and the poles on the edges of its
 * bounds. It also checks that a projected point read back with selectAt gives the longitude and
 * latitude it came from.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class HammerProjectionTest {

    /**
     * Projects in place. moveTo overwrites the point's coordinates with map coordinates.
     */
    private static Point2D.Float project(final BoundedView projection, final float longitude, final float latitude) {
        final Point2D.Float point = new Point2D.Float(longitude, latitude);
        projection.moveTo(point);
        return point;
    }

    @Test
    void putsTheEquatorsEndsAndThePolesOnTheEdgesOfItsBounds() {
        final HammerProjection projection = new HammerProjection(0f, 0f, 0f, 400f, 200f);
        // In 400×200 bounds, longitude 180 on the equator lands on the right edge at x 400,
        // halfway down at y 100.
        final Point2D.Float east = project(projection, 180f, 0f);
        assertEquals(400f, east.x, 0.01f);
        assertEquals(100f, east.y, 0.01f);
        // The north pole lands at the centre of the width and at y 200, the larger-y edge. The
        // looser tolerance of 0.1 allows for the steep mapping near the pole.
        final Point2D.Float pole = project(projection, 0f, 90f);
        assertEquals(200f, pole.x, 0.01f);
        assertEquals(200f, pole.y, 0.1f);
    }

    @Test
    void readsAPointOfTheMapBackAsTheLongitudeAndLatitudeItShows() {
        // With the bounds moved to (10, 20), the round trip still comes back within 0.05 degrees.
        final HammerProjection projection = new HammerProjection(0f, 10f, 20f, 400f, 200f);
        final Point2D.Float point = project(projection, -90f, 45f);
        projection.selectAt(point);
        assertEquals(-90f, point.x, 0.05f);
        assertEquals(45f, point.y, 0.05f);
    }
}
