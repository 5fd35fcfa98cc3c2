package com.quarelia.queryapi;

import com.quarelia.bean.restapi.DataType;

class OrdinalMap {

    /** Position of each data type, indexed by the enum ordinal. */
    static final int[] ordinalCodes = new int[DataType.values().length];

    // Each entry is guarded in case a constant is missing at runtime
    static {
        try {
            ordinalCodes[DataType.LONG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalCodes[DataType.DOUBLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalCodes[DataType.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalCodes[DataType.STRING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
