/*
 * Holds two lookup arrays that turn enum ordinals into small case numbers: one for the DatePart2
 * units from YEAR to SECOND (1 to 8), one for the DATE and NUMBER kinds of FieldType2 (1 and 2).
 * Each array is filled once, when the class first loads, and any constant without an entry reads
 * as 0.
 */
package com.quarelia.queryapi;

class DatePartMap {

    /**
     * Indexed by DatePart2 ordinal, so for example MONTH maps to 3 and SECOND maps to 8.
     */
    static final int[] datePartIndex;

    static {
        datePartIndex = new int[DatePart2.values().length];
        // Each assignment has its own try, so a constant that no longer exists raises
        // NoSuchFieldError, is skipped, and leaves the other entries in place.
        try {
            datePartIndex[DatePart2.YEAR.ordinal()] = 1;
        }
        catch (final NoSuchFieldError t) {
        }
        try {
            datePartIndex[DatePart2.QUARTER.ordinal()] = 2;
        }
        catch (final NoSuchFieldError t2) {
        }
        try {
            datePartIndex[DatePart2.MONTH.ordinal()] = 3;
        }
        catch (final NoSuchFieldError t3) {
        }
        try {
            datePartIndex[DatePart2.WEEK.ordinal()] = 4;
        }
        catch (final NoSuchFieldError t4) {
        }
        try {
            datePartIndex[DatePart2.DAY.ordinal()] = 5;
        }
        catch (final NoSuchFieldError t5) {
        }
        try {
            datePartIndex[DatePart2.HOUR.ordinal()] = 6;
        }
        catch (final NoSuchFieldError t6) {
        }
        try {
            datePartIndex[DatePart2.MINUTE.ordinal()] = 7;
        }
        catch (final NoSuchFieldError t7) {
        }
        try {
            datePartIndex[DatePart2.SECOND.ordinal()] = 8;
        }
        catch (final NoSuchFieldError t8) {
        }
    }

    /**
     * Indexed by FieldType2 ordinal: DATE maps to 1, NUMBER maps to 2, and every other kind maps
     * to 0.
     */
    static final int[] valueKindIndex;

    static {
        valueKindIndex = new int[FieldType2.values().length];
        try {
            valueKindIndex[FieldType2.DATE.ordinal()] = 1;
        }
        catch (final NoSuchFieldError t9) {
        }
        try {
            valueKindIndex[FieldType2.NUMBER.ordinal()] = 2;
        }
        catch (final NoSuchFieldError t10) {
        }
    }

}
