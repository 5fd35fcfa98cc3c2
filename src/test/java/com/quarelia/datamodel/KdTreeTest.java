/*
 * Checks that the k-d tree's nearest-place query agrees with a brute-force scan over the same ten
 * places. The tree is built from one list and a copy is kept for the scan, then a grid of query
 * points is compared by name.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class KdTreeTest {

    private static GeoPoint city(final String name, final double latitude, final double longitude) {
        // Builds a place from a tab-separated record; only the name and the coordinates differ
        // between calls.
        return new GeoPoint("0\t" + name + "\t\t\t" + latitude + "\t" + longitude + "\tP\t\tPPL");
    }

    @Test
    void findsTheNearestPlaceAsAFullSearchWould() {
        final List<GeoPoint> places = new ArrayList<>();
        places.add(city("Quito", -0.22, -78.51));
        places.add(city("London", 51.51, -0.13));
        places.add(city("Sydney", -33.87, 151.21));
        places.add(city("Tokyo", 35.69, 139.69));
        places.add(city("New York", 40.71, -74.01));
        places.add(city("Cape Town", -33.92, 18.42));
        places.add(city("Suva", -18.14, 178.44));
        places.add(city("Apia", -13.83, -171.77));
        places.add(city("Reykjavik", 64.15, -21.94));
        places.add(city("Nairobi", -1.29, 36.82));
        // The copy is taken before the tree is built, so the scan uses its own list whatever the
        // tree does with the list it is given.
        final List<GeoPoint> all = new ArrayList<>(places);
        final KdTree<GeoPoint> tree = new KdTree<>(places);

        // Suva at longitude 178.44 is expected for a query at -179.9, ahead of Apia at -171.77, so
        // the distance is measured across ±180 rather than along it.
        assertEquals("Suva", tree.nearest(new GeoPoint(-17.0, -179.9)).name);
        assertEquals("London", tree.nearest(new GeoPoint(48.85, 2.35)).name);
        // The grid has 9 latitudes (-80 to 80, step 20) by 15 longitudes (-175 to 175, step 25),
        // giving 135 queries, each checked against the scan.
        for (double latitude = -80; latitude <= 80; latitude += 20) {
            for (double longitude = -175; longitude <= 180; longitude += 25) {
                final GeoPoint at = new GeoPoint(latitude, longitude);
                GeoPoint best = all.get(0);
                for (GeoPoint p : all) {
                    // Lower score means nearer; the strict comparison keeps the earlier place on
                    // an exact tie.
                    if (p.score(at) < best.score(at)) {
                        best = p;
                    }
                }
                // The query point is put in the failure message, so a failing grid point can be
                // identified.
                assertEquals(best.name, tree.nearest(at).name, latitude + "," + longitude);
            }
        }
    }
}
