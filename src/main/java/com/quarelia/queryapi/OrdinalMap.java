package com.quarelia.queryapi;

import com.quarelia.bean.restapi.DataType2;

class OrdinalMap {

    /** Position of each data type, indexed by the enum ordinal. */
    static final int[] ordinalCodes = new int[DataType2.values().length];

    // Each entry is guarded in case a constant is missing at runtime
    static {
        try {
            ordinalCodes[DataType2.LONG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalCodes[DataType2.DOUBLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalCodes[DataType2.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalCodes[DataType2.STRING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
