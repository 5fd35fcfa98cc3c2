/*
 * Maps each SchemeType ordinal to a case number: 1 for XYZ, 2 for TMS and 3 for QUAD_KEY, with 0
 * left for any other constant.
 */
package com.quarelia.standardviews;

class TileSchemeOrdinalMap {
    static final int[] ordinalMap = new int[SchemeType.values().length];

    static {
        // Each entry is set in its own try, so a constant missing at run time throws
        // NoSuchFieldError without losing the other entries.
        try {
            ordinalMap[SchemeType.XYZ.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[SchemeType.TMS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[SchemeType.QUAD_KEY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
