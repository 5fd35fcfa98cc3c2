/*
 * Holds three lookup tables, one per enum, each sized to that enum's constant count at load time
 * and filled once when the class is initialized. A switch reads a table at a constant's ordinal
 * and branches on the stored number.
 */
package com.quarelia.datamodel;

import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.ValueType;

/*  Maps enum ordinals to switch case numbers; constants missing at runtime are skipped. */

class EnumSwitchMaps {
    /**
     * Numbers 1 to 4 follow the listed order, not the ordinals; whatever ordinal DATE has, its
     * slot holds 3.
     */
    static final int[] valueKindMap = new int[ValueType.values().length];

    static {
        // Each assignment has its own try, so an absent constant does not stop the rest; any
        // constant not assigned keeps the default 0.
        try {
            valueKindMap[ValueType.BOOLEAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            valueKindMap[ValueType.TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            valueKindMap[ValueType.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            valueKindMap[ValueType.NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }

    /**
     * TEXT gets 1 here but 2 in the ValueType table, so numbers from different tables cannot be
     * mixed.
     */
    static final int[] resultKindMap = new int[FieldType2.values().length];

    static {
        try {
            resultKindMap[FieldType2.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            resultKindMap[FieldType2.DATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            resultKindMap[FieldType2.NUMBER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }

    /**
     * Five FieldNames constants get 1 to 5; any other constant reads as 0.
     */
    static final int[] variableFieldMap = new int[FieldNames.values().length];

    static {
        try {
            variableFieldMap[FieldNames.FILTER_FIELD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            variableFieldMap[FieldNames.FILTER_TABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            variableFieldMap[FieldNames.FILTER_VALUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            variableFieldMap[FieldNames.VARIABLE_NAME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            variableFieldMap[FieldNames.VARIABLE_VALUE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
