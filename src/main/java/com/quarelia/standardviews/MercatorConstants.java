/*
 * Constants for a Web Mercator tile grid: 256-pixel tiles, zoom 0 to 20, longitude ±180, and
 * latitude capped at atan(sinh(π)) in degrees, about 85.05, where the square map ends.
 */
package com.quarelia.standardviews;

public interface MercatorConstants
{
    static final String scheme = "tile";
    static final int tileSize = 256;
    static final float maxLongitude =  180.0f;
    static final float minLongitude = -180.0f;
    static final float longitudeSpan = maxLongitude - minLongitude; // 360.0f;
    static final float maxLatitude =  (float)Math.toDegrees (Math.atan (Math.sinh (Math.PI)));
    static final float minLatitude = -maxLatitude;
    static final float latitudeSpan = maxLatitude - minLatitude;
    static final int minZoom = 0;
    static final int maxZoom = 20;
}
