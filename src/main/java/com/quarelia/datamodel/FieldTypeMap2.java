/*
 * Table that maps DataType2 ordinals to small codes: DATE 1, DOUBLE 2, LONG 3, STRING 4, and any
 * other constant 0. Each entry sits in its own try, so a constant missing from the DataType2
 * loaded at run time raises NoSuchFieldError, leaves its slot at 0 and does not stop the other
 * entries.
 */
package com.quarelia.datamodel;

class FieldTypeMap2 {
static final int[]  typeOrdinals;
    static {
        int[] ordinals =  new int[com.quarelia.bean.restapi.DataType2.values().length];
        try {
        ordinals[com.quarelia.bean.restapi.DataType2.DATE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
        ordinals[com.quarelia.bean.restapi.DataType2.DOUBLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
        ordinals[com.quarelia.bean.restapi.DataType2.LONG.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
        ordinals[com.quarelia.bean.restapi.DataType2.STRING.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
         typeOrdinals = ordinals;
}
}
