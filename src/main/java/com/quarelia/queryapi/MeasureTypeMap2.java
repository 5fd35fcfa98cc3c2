package com.quarelia.queryapi;

/** Maps measure types (the field types TEXT, DATE, NUMBER) to switch indices. */
class MeasureTypeMap2 {
    static final int[] typeIndex = new int[FieldType.values().length];

    static {
        try {
            typeIndex[FieldType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeIndex[FieldType.DATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeIndex[FieldType.NUMBER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
