/*
 * Builds a table from each GeometrySource ordinal to a switch index: AREA_EXPAND maps to 1 through
 * PERIMETER_INSIDE at 5, and any other constant keeps the default 0.
 */
package com.quarelia.dm._legacy;

// Maps GeometrySource constants to switch indexes.
class AreaModeMap {
    static final int[] modeMap;

    static {
        modeMap = new int[GeometrySource.values().length];
        // Each assignment is guarded on its own, so a constant missing at run time leaves its slot
        // at 0 without stopping the others.
        try {
            AreaModeMap.modeMap[GeometrySource.AREA_EXPAND.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            AreaModeMap.modeMap[GeometrySource.AREA_CONTRACT.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
        try {
            AreaModeMap.modeMap[GeometrySource.PERIMETER_BOTH.ordinal()] = 3;
        } catch (final NoSuchFieldError e) {
        }
        try {
            AreaModeMap.modeMap[GeometrySource.PERIMETER_OUTSIDE.ordinal()] = 4;
        } catch (final NoSuchFieldError e) {
        }
        try {
            AreaModeMap.modeMap[GeometrySource.PERIMETER_INSIDE.ordinal()] = 5;
        } catch (final NoSuchFieldError e) {
        }
    }
}
