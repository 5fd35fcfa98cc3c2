package com.quarelia.standardviews;

class TileSchemeOrdinalMap {
    static final int[] ordinalMap = new int[TileScheme.values().length];

    static {
        try {
            ordinalMap[TileScheme.XYZ.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[TileScheme.TMS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[TileScheme.QUAD_KEY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
