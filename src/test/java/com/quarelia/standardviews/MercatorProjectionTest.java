/*
 * Checks that MercatorProjection stretches latitude more and more away from the equator, the same
 * way north and south. It also checks that a point projected through a rotated map reads back to
 * its longitude and latitude.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class MercatorProjectionTest {

    private static Point2D.Float project(final MercatorProjection projection, final float longitude, final float latitude) {
        final Point2D.Float point = new Point2D.Float(longitude, latitude);
        projection.moveTo(point);
        return point;
    }

    @Test
    void stretchesLatitudesAwayFromTheEquatorAlikeNorthAndSouth() {
        final MercatorProjection projection = new MercatorProjection(0f, 0f, 0f, 360f, 240f);
        // Longitude 0 at the equator lands at the middle of the 360×240 bounds.
        final Point2D.Float centre = project(projection, 0f, 0f);
        assertEquals(180f, centre.x, 0.001f);
        assertEquals(120f, centre.y, 0.001f);
        // Offsets are measured from the equator's y of 120. A positive north30 shows that north
        // latitudes get larger y.
        final float north30 = project(projection, 0f, 30f).y - 120f;
        final float north60 = project(projection, 0f, 60f).y - 120f;
        assertEquals(-north30, project(projection, 0f, -30f).y - 120f, 0.001f);
        // On a Mercator scale, 30° maps to ln(tan 60°) ≈ 0.549 and 60° to ln(tan 75°) ≈ 1.317. The
        // second is more than twice the first.
        assertTrue(north60 > 2 * north30);
    }

    @Test
    void readsAPointBackThroughTheMapsRotation() {
        // The first constructor argument, 30, shifts longitudes.
        final MercatorProjection projection = new MercatorProjection(30f, 0f, 0f, 360f, 240f);
        final Point2D.Float point = project(projection, -170f, -50f);
        // x = 180 + 160 = 340. This matches −170 shifted by −30 to −200 and then wrapped by 360 to
        // 160.
        assertEquals(180f + 160f, point.x, 0.001f);
        projection.selectAt(point);
        assertEquals(-170f, point.x, 0.01f);
        assertEquals(-50f, point.y, 0.01f);
    }
}
