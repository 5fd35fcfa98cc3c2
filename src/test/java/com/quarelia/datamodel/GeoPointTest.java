/*
 * Checks how GeoPoint reads a tab-separated record and how it scores the distance between two
 * points.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GeoPointTest {

    @Test
    void readsACityRecordFromItsTabSeparatedFields() {
        final GeoPoint city = new GeoPoint("7\tQuito\tquito\tQ\t-0.5\t90.25\t\tEC\tcapital");
        // toString gives the second field, latitude and longitude the fifth and sixth, and
        // category the last.
        assertEquals("Quito", city.toString());
        assertEquals(-0.5, city.latitude);
        assertEquals(90.25, city.longitude);
        assertTrue(city.blank);
        assertEquals("capital", city.category);
    }

    @Test
    void scoresTheSquaredChordBetweenPointsOnTheUnitSphere() {
        final GeoPoint origin = new GeoPoint(0.0, 0.0);
        // On the unit sphere, a 90 degree separation gives a squared chord of 1 + 1 = 2, and
        // opposite points give 2 * 2 = 4.
        assertEquals(2.0, origin.score(new GeoPoint(0.0, 90.0)), 1e-12);
        assertEquals(4.0, origin.score(new GeoPoint(0.0, 180.0)), 1e-12);
        final GeoPoint pole = new GeoPoint(90.0, 0.0);
        assertEquals(2.0, origin.score(pole), 1e-12);
        assertEquals(1.0, origin.score(pole, 2), 1e-12);
    }
}
