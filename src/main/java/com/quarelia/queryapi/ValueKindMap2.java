/*
 * A table from each FieldType2 constant's ordinal to a case number, from 1 for DATE up to 5 for
 * RANGE_NUMBER, which switch statements over the enum read. Constants not listed keep 0.
 */
package com.quarelia.queryapi;

class ValueKindMap2 {

    static final int[] $SwitchMap$com$quarelia$queryapi$FieldType2;

    static {
        $SwitchMap$com$quarelia$queryapi$FieldType2 = new int[FieldType2.values().length];
        // Catching NoSuchFieldError lets the table still build if a constant is absent from the
        // FieldType2 loaded at run time; that entry simply stays 0.
        try {
            $SwitchMap$com$quarelia$queryapi$FieldType2[FieldType2.DATE.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror1) {
        }
        try {
            $SwitchMap$com$quarelia$queryapi$FieldType2[FieldType2.NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError nosuchfielderror) {
        }
        try {
            $SwitchMap$com$quarelia$queryapi$FieldType2[FieldType2.TEXT.ordinal()] = 3;
        } catch (NoSuchFieldError nosuchfielderror2) {
        }
        try {
            $SwitchMap$com$quarelia$queryapi$FieldType2[FieldType2.RANGE_DATE.ordinal()] = 4;
        } catch (NoSuchFieldError nosuchfielderror3) {
        }
        try {
            $SwitchMap$com$quarelia$queryapi$FieldType2[FieldType2.RANGE_NUMBER.ordinal()] = 5;
        } catch (NoSuchFieldError nosuchfielderror4) {
        }
    }
}
