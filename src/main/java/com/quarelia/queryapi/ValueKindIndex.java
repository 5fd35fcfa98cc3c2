/*
 * Maps the ordinals of FieldType2 to case numbers DATE 1, NUMBER 2, RANGE_DATE 3, RANGE_NUMBER 4,
 * TEXT 5, filled once when the class is loaded. This numbering differs from the FieldType2 table
 * in DataTypeIndexes, where TEXT is 3.
 */
package com.quarelia.queryapi;

// Ordinal lookup table for switches over FieldType2.
class ValueKindIndex {
    /**
     * Ordinals left unassigned read as 0, and each store below is wrapped on its own so that a
     * missing constant skips only its own slot.
     */
    static final int[] $SwitchMap$compose$datafield$Field$ValueKind = new int[FieldType2.values().length];

    static {
        try {
            $SwitchMap$compose$datafield$Field$ValueKind[FieldType2.DATE.ordinal()] = 1;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$Field$ValueKind[FieldType2.NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$Field$ValueKind[FieldType2.RANGE_DATE.ordinal()] = 3;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$Field$ValueKind[FieldType2.RANGE_NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$Field$ValueKind[FieldType2.TEXT.ordinal()] = 5;
        } catch (NoSuchFieldError ignoredException) {
        }
    }
}
