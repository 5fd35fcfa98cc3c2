/*
 * Builds two ordinal-to-case tables, one for FieldType (TEXT 1, NUMBER 2, DATE 3) and one for
 * ChartType (BAR 1 through KPI 7), for switch code that needs int cases; any constant not listed
 * maps to 0.
 */
package com.quarelia;

import com.quarelia.queryapi.FieldType;

class EnumIndexMap {
    /**
     * Final with no initializer because it is assigned in the static block, after fieldTypeIndex
     * has been filled.
     */
    static final int[] chartTypeIndex;
    static final int[] fieldTypeIndex = new int[FieldType.values().length];
    static {
        // Every assignment is guarded on its own, so a NoSuchFieldError for one constant skips
        // only that entry and the rest are still filled.
        try {
            fieldTypeIndex[FieldType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {

        }
        try {
            fieldTypeIndex[FieldType.NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {

        }
        try {
            fieldTypeIndex[FieldType.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {

        }
        // Sized from ChartType.values(), so each constant has a slot whether or not it is given a
        // case number.
        chartTypeIndex = new int[ChartType.values().length];
        try {
            chartTypeIndex[ChartType.BAR.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {

        }
        try {
            chartTypeIndex[ChartType.LINE.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {

        }
        try {
            chartTypeIndex[ChartType.PIE.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {

        }
        try {
            chartTypeIndex[ChartType.SCATTER.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {

        }
        try {
            chartTypeIndex[ChartType.MAP.ordinal()] = 5;
        } catch (NoSuchFieldError ignore) {

        }
        try {
            chartTypeIndex[ChartType.TABLE.ordinal()] = 6;
        } catch (NoSuchFieldError ignore) {

        }
        try {
            chartTypeIndex[ChartType.KPI.ordinal()] = 7;
        } catch (NoSuchFieldError ignore) {

        }
    }
}
