/*
 * Maps each GeometryType ordinal to a small case number: POLYGON 1, POLYLINE 2, MULTIPOINT 3,
 * POINT 4, and any other constant 0.
 */
package com.quarelia.dm._legacy;

import com.quarelia.GeometryType;
class GeometryTypeMap {
    static final int[] ordinalMap = new int[GeometryType.values().length];
    static {
        // Each entry has its own try, so a constant that is absent at run time leaves its slot at
        // 0 without failing class initialisation.
        try {
            ordinalMap[GeometryType.POLYGON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[GeometryType.POLYLINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[GeometryType.MULTIPOINT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[GeometryType.POINT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
