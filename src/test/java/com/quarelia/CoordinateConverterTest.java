package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CoordinateConverterTest {

    @Test
    void convertsAWgs84PointToItsGridReferenceAndBack() {
        // a point in Westminster; its grid reference by the national grid's Helmert parameters and projection
        final double[] grid = CoordinateConverter.wgs84ToOsgbGrid(51.5, -0.1275);
        assertEquals(530070.6, grid[0], 1.0);
        assertEquals(179557.7, grid[1], 1.0);

        final double[] latLon = CoordinateConverter.osgbGridToWgs84(530070.6, 179557.7);
        assertEquals(51.5, latLon[0], 1e-5);
        assertEquals(-0.1275, latLon[1], 1e-5);
    }
}
