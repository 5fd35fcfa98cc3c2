/*
 * Represents a named place on the globe, built either from a tab-separated city record or from a
 * latitude and longitude pair. Its position is stored as a unit vector, so distance comparisons
 * need no trigonometry after construction. score gives the squared straight-line distance between
 * two points, the depth variant gives one axis's share of it, and comparatorFor picks the ordering
 * for that axis.
 */
package com.quarelia.datamodel;

import java.util.Comparator;

import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.toRadians;

public class GeoPoint extends ScoreCalculator<GeoPoint> {

    // Name and category of points built from coordinates
    private static final String DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = decode("");
    }
    
    public String name;
    public boolean blank;
    public double latitude;
    public double longitude;
    public double[] cartesian = new double[3];
    public String category;
    
    /**
     * Needs at least nine tab-separated fields: name at 1, latitude at 4, longitude at 5, blank
     * from field 6 being empty, category at 8; fewer fields throw ArrayIndexOutOfBoundsException.
     */
    GeoPoint(final String cityRecord) {
        final String[] bits = cityRecord.split("\t");
        name = bits[1];
        blank = bits[6].equals("");
        latitude = Double.parseDouble(bits[4]);
        longitude = Double.parseDouble(bits[5]);
        computeCartesian();
        category = bits[8];
    }
    
    @SuppressWarnings("boxing") // SONAR Auto-box called
    GeoPoint(final Double latitude, final Double longitude) {
        this.name = DEFAULT_VALUE;
        this.category = DEFAULT_VALUE;
        this.latitude = latitude;
        this.longitude = longitude;
        computeCartesian();
    }

    private static String tag;

    public static String getTag() {
        return tag;
    }

    public static void setTag(final String value) {
        tag = value;
    }

    /**
     * Example: latitude 0, longitude 90 gives about (0, 1, 0), and latitude 90 gives about (0, 0,
     * 1).
     */
    private void computeCartesian() {
        cartesian[0] = cos(toRadians(latitude)) * cos(toRadians(longitude));
        cartesian[1] = cos(toRadians(latitude)) * sin(toRadians(longitude));
        cartesian[2] = sin(toRadians(latitude));
    }
    
    @Override
    public String toString() {
        return name;
    }

    @Override
    protected double score(final GeoPoint p) {
        final double first = cartesian[0] - p.cartesian[0];
        final double second = cartesian[1] - p.cartesian[1];
        final double third = cartesian[2] - p.cartesian[2];
        return first * first + second * second + third * third;
    }

    @Override
    protected double score(final GeoPoint p, final int depth) {
        final double diff = cartesian[depth] - p.cartesian[depth];
        return diff * diff;
    }

    @Override
    protected Comparator<GeoPoint> comparatorFor(final int depth) {
        // Picks the GeoComparator constant whose ordinal equals depth.
        return GeoComparator.values()[depth];
    }

    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            chars[i] ^= 111 ^ mix(i % 7);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static int mix(final int index) {
        switch (index) {
            case 0:
                return 43;
            case 1:
                return 31;
            case 2:
                return 63;
            case 3:
                return 43;
            case 4:
                return 124;
            case 5:
                return 8;
            default:
                return 25;
        }
    }
}
