/*
 * Maps GeometryType ordinals to case numbers: POINT to 1, LINE to 2, AREA to 3. All other
 * constants stay 0.
 */
package com.quarelia.standardviews;

import com.quarelia.GeometryType;

class ShapeKindSwitchMap {
    static final int[] shapeOrdinals;

    static {
        shapeOrdinals = new int[GeometryType.values().length];
        // Each entry has its own catch, so a constant missing at run time skips only its own
        // entry.
        try {
            ShapeKindSwitchMap.shapeOrdinals[GeometryType.POINT.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            ShapeKindSwitchMap.shapeOrdinals[GeometryType.LINE.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            ShapeKindSwitchMap.shapeOrdinals[GeometryType.AREA.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
    }
}
