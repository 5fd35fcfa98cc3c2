/*
 * Builds a lookup from each GeometryType ordinal to a case number: AREA is 1, LINE is 2, POINT is
 * 3, and any other constant stays 0.
 */
package com.quarelia.standardviews;

import com.quarelia.GeometryType;

class GeometryTypeMap {
    static final int[] ordinalMap = new int[GeometryType.values().length];

    static {
        // Each assignment catches NoSuchFieldError on its own, so a missing constant leaves its
        // slot at 0 without stopping class loading.
        try {
            GeometryTypeMap.ordinalMap[GeometryType.AREA.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            GeometryTypeMap.ordinalMap[GeometryType.LINE.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            GeometryTypeMap.ordinalMap[GeometryType.POINT.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
    }
}
