/*
 * Builds a lookup table from DataType2 ordinals to the case numbers 1 to 4, with 0 for any
 * constant not listed; each guarded assignment leaves its slot at 0 if that constant is missing.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

class FieldTypeMap {
    static final int[] ordinalMap;
    static {
        ordinalMap = new int[DataType2.values().length];
        try {
            ordinalMap[DataType2.STRING.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            ordinalMap[DataType2.DOUBLE.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
        try {
            ordinalMap[DataType2.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {}
        try {
            ordinalMap[DataType2.LONG.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {}
    }
}
