/*
 * Holds two int tables that map the ordinals of DataType2 and FieldType2 to small case numbers
 * starting at 1, filled once when the class is loaded. A switch indexes a table with ordinal() and
 * branches on the number. Any ordinal left unassigned reads as 0, which matches no case.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.DataType2;

// Ordinal lookup tables for switches over DataType2 and FieldType2.
class DataTypeIndexes {
    /**
     * Sized to DataType2.values().length; DATE maps to 1, DOUBLE to 2, LONG to 3, STRING to 4, and
     * every other ordinal stays 0.
     */
    static final int[] $SwitchMap$compose$datafield$Field$ValueKind$Type;

    static {
        $SwitchMap$compose$datafield$Field$ValueKind$Type = new int[DataType2.values().length];
        // Each store has its own try, so a constant absent from the loaded DataType2 raises
        // NoSuchFieldError for that entry alone, which leaves its slot at 0 while the others are
        // still filled.
        try {
            $SwitchMap$compose$datafield$Field$ValueKind$Type[DataType2.DATE.ordinal()] = 1;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$Field$ValueKind$Type[DataType2.DOUBLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$Field$ValueKind$Type[DataType2.LONG.ordinal()] = 3;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$Field$ValueKind$Type[DataType2.STRING.ordinal()] = 4;
        } catch (NoSuchFieldError ignoredException) {
        }
    }

    /**
     * FieldType2 numbering here is DATE 1, NUMBER 2, TEXT 3, RANGE_DATE 4, RANGE_NUMBER 5;
     * ValueKindIndex numbers the same enum differently, so a switch must read the table it was
     * written against.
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
            $SwitchMap$compose$datafield$Field$ValueKind[FieldType2.TEXT.ordinal()] = 3;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$Field$ValueKind[FieldType2.RANGE_DATE.ordinal()] = 4;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$Field$ValueKind[FieldType2.RANGE_NUMBER.ordinal()] = 5;
        } catch (NoSuchFieldError ignoredException) {
        }
    }
}
