/*
 * Builds, once, a table indexed by DataType2 ordinal so that code can switch on fixed case
 * numbers.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

/**
 * Maps some DataType2 constants to switch case numbers; other constants stay 0.
 */
class ValueTypeOrdinalMap {
    static final int[] ordinals;

    static {
        int[] java = new int[DataType2.values().length];
        // If a constant is absent from the DataType2 loaded at runtime, NoSuchFieldError is
        // swallowed and that entry is skipped; the rest of the table is still filled.
        try {
            java[DataType2.LONG.ordinal()] = 1;
        } catch (NoSuchFieldError error) {
        }
        try {
            java[DataType2.DOUBLE.ordinal()] = 2;
        } catch (NoSuchFieldError error) {
        }
        try {
            java[DataType2.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError error) {
        }
        ordinals = java;
    }
}
