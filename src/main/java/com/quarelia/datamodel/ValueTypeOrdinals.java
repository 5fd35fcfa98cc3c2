/*
 * Maps each DataType2 ordinal to a case number: LONG 1, DOUBLE 2, DATE 3. All other types keep 0.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

class ValueTypeOrdinals {
    static final int[] ordinals;

    ValueTypeOrdinals() {
    }

    static {
        // Sized from values(), so every ordinal is a valid index even if constants are added.
        int[] table = new int[DataType2.values().length];
        ordinals = table;
        // Each mapping is guarded separately, so a constant missing at runtime leaves only its own
        // slot at 0.
        try {
            table[DataType2.LONG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[DataType2.DOUBLE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            ordinals[DataType2.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
