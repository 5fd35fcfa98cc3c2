/*
 * Maps the ordinals of DatePart2 to case numbers from finest to coarsest unit: SECOND 1, MINUTE 2,
 * HOUR 3, DAY 4, WEEK 5, MONTH 6, QUARTER 7, YEAR 8. The table is filled once when the class
 * loads, and a switch indexes it with ordinal().
 */
package com.quarelia.queryapi;

// Ordinal lookup table for switches over DatePart2.
class TimeGranularityIndex {
    /**
     * Sized to DatePart2.values().length; any constant not assigned below keeps 0, which no case
     * matches.
     */
    static final int[] $SwitchMap$compose$datafield$DatePart = new int[DatePart2.values().length];

    static {

        // Each store is guarded on its own, so a constant missing at runtime leaves only its own
        // slot at 0.
        try {
            $SwitchMap$compose$datafield$DatePart[DatePart2.SECOND.ordinal()] = 1;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$DatePart[DatePart2.MINUTE.ordinal()] = 2;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$DatePart[DatePart2.HOUR.ordinal()] = 3;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$DatePart[DatePart2.DAY.ordinal()] = 4;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$DatePart[DatePart2.WEEK.ordinal()] = 5;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$DatePart[DatePart2.MONTH.ordinal()] = 6;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$DatePart[DatePart2.QUARTER.ordinal()] = 7;
        } catch (NoSuchFieldError ignoredException) {
        }
        try {
            $SwitchMap$compose$datafield$DatePart[DatePart2.YEAR.ordinal()] = 8;
        } catch (NoSuchFieldError ignoredException) {
        }
    }
}
