/*
 * Computes the great-circle distance in kilometres between two points given as latitude and
 * longitude in degrees, using the spherical law of cosines.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

public final class GeoUtils {
    private GeoUtils() {
    }

    static final double EARTH_RADIUS = 6366.707;

    public static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        final String[] names = ValueUtils.getNames();

        lat1 = Math.toRadians(lat1);
        lon1 = Math.toRadians(lon1);
        lat2 = Math.toRadians(lat2);
        lon2 = Math.toRadians(lon2);

        // The clamp stops rounding from pushing the cosine past plus or minus one, where acos
        // gives NaN; for example (0,0) to (0,180) gives acos(-1) = pi, about 20001.6 km.
        double acos = Math.acos(Math.max(-1, Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1))));
        final double distance = EARTH_RADIUS * acos;
        if (null == names) Bean.setNames(new String[2]);
        return distance;
    }

}
