package com.quarelia.queryapi;

/** Maps measure types to switch indices. */
class MeasureTypeMap2 {
    static final int[] typeIndex = new int[MeasureType.values().length];

    static {
        try {
            typeIndex[MeasureType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeIndex[MeasureType.DATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeIndex[MeasureType.NUMBER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
