/*
 * Maps each DataType2 ordinal to a small code: LONG 1, DOUBLE 2, STRING 3, DATE 4, and 0 for every
 * other constant.
 */
package com.quarelia;

import com.quarelia.bean.restapi.DataType2;

class TypeIndexMap {
    /**
     * Sized from DataType2.values() when the class loads, so each constant has a slot and unmapped
     * ones stay 0.
     */
    final static int[] typeToIndex =new int[DataType2.values().length];
    static {
        // Each assignment has its own try, so a constant that is missing at run time throws
        // NoSuchFieldError only for its own slot. The error is ignored and the other mappings are
        // still set.
        try { typeToIndex[DataType2.LONG.ordinal()] = 1; } catch (NoSuchFieldError ex) { }
        try { typeToIndex[DataType2.DOUBLE.ordinal()] = 2; } catch (NoSuchFieldError ex) { }
        try { typeToIndex[DataType2.STRING.ordinal()] = 3; } catch (NoSuchFieldError ex) { }
        try { typeToIndex[DataType2.DATE.ordinal()] = 4; } catch (NoSuchFieldError ex) { }
    }
}
