/*
 * Maps constants of FieldType2 and ValueType2 to fixed small numbers, stored at each constant's
 * ordinal. Each array is sized to its enum's constant count at run time, so any constant not
 * assigned here maps to 0. Every assignment sits in its own try block that ignores
 * NoSuchFieldError, so a constant missing from the enum at run time leaves its slot at 0 without
 * stopping the remaining assignments.
 */
package com.quarelia.queryapi;

import com.quarelia.ValueType2;

class EnumOrdinalMaps {
    /**
     * Numbers 1 to 9 for ValueType2 BOOLEAN through UNKNOWN_OR_ANY; for example,
     * valueOrdinals[ValueType2.LONG.ordinal()] is 4.
     */
    static final int[] valueOrdinals;
    /**
     * Numbers 1 to 5 for FieldType2 DATE, NUMBER, RANGE_DATE, RANGE_NUMBER and TEXT.
     */
    static final int[] typeOrdinals = new int[FieldType2.values().length];

    static {
        try {
            EnumOrdinalMaps.typeOrdinals[FieldType2.DATE.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumOrdinalMaps.typeOrdinals[FieldType2.NUMBER.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumOrdinalMaps.typeOrdinals[FieldType2.RANGE_DATE.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumOrdinalMaps.typeOrdinals[FieldType2.RANGE_NUMBER.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumOrdinalMaps.typeOrdinals[FieldType2.TEXT.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        // Created inside the static block, after typeOrdinals has been filled.
        valueOrdinals = new int[ValueType2.values().length];
        try {
            EnumOrdinalMaps.valueOrdinals[ValueType2.BOOLEAN.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumOrdinalMaps.valueOrdinals[ValueType2.DATE.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumOrdinalMaps.valueOrdinals[ValueType2.DOUBLE.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumOrdinalMaps.valueOrdinals[ValueType2.LONG.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumOrdinalMaps.valueOrdinals[ValueType2.NULL.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumOrdinalMaps.valueOrdinals[ValueType2.NUMBER_REQUIREMENT.ordinal()] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumOrdinalMaps.valueOrdinals[ValueType2.STRING.ordinal()] = 7;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumOrdinalMaps.valueOrdinals[ValueType2.SUBSET.ordinal()] = 8;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumOrdinalMaps.valueOrdinals[ValueType2.UNKNOWN_OR_ANY.ordinal()] = 9;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
    }
}
