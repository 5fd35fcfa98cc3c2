/*
 * Checks that EquirectangularProjection maps longitude and latitude linearly onto its bounds, and
 * that selectAt maps the point back.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class EquirectangularProjectionTest {

    @Test
    void spreadsLongitudeAndLatitudeEvenlyOverItsBoundsAndBack() {
        final EquirectangularProjection projection = new EquirectangularProjection(0f, 100f, 50f, 720f, 360f);
        final Point2D.Float point = new Point2D.Float(90f, -45f);
        // The bounds start at x 100 and y 50 and measure 720 by 360. Longitude 90 gives 100 + (90
        // + 180) / 360 × 720 = 640. Latitude −45 gives 50 + (−45 + 90) / 180 × 360 = 140.
        projection.moveTo(point);
        assertEquals(100f + 540f, point.x, 0.001f);
        assertEquals(50f + 90f, point.y, 0.001f);
        // selectAt reverses moveTo on the same point object.
        projection.selectAt(point);
        assertEquals(90f, point.x, 0.001f);
        assertEquals(-45f, point.y, 0.001f);
    }
}
