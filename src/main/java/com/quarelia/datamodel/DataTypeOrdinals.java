/*
 * Maps each DataType2 ordinal to a code: STRING 1, DOUBLE 2, DATE 3, LONG 4, and 0 for the rest.
 * Each assignment is guarded separately, so a constant missing at run time is skipped rather than
 * failing class loading.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

class DataTypeOrdinals {
    static final int[] columnTypeOrdinals = new int[DataType2.values().length];
    static {
        try {
            columnTypeOrdinals[DataType2.STRING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            columnTypeOrdinals[DataType2.DOUBLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            columnTypeOrdinals[DataType2.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            columnTypeOrdinals[DataType2.LONG.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
