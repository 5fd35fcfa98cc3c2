/*
 * Maps each enum constant's ordinal to a small case number from 1 to 4. Constants not listed keep
 * 0.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

class DataTypeSwitchMap {
    static final int[] ORDINAL_MAP = new int[DataType2.values().length];
    static {
        // A constant missing at run time raises NoSuchFieldError, which is swallowed so its slot
        // stays 0 instead of class loading failing.
        try {
            ORDINAL_MAP[DataType2.STRING.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            ORDINAL_MAP[DataType2.LONG.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
        try {
            ORDINAL_MAP[DataType2.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {}
        try {
            ORDINAL_MAP[DataType2.DOUBLE.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {}
    }
}
