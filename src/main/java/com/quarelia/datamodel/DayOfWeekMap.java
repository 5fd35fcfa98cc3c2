/*
 * Maps DayOfWeek2 ordinals to day numbers, from Monday as 1 to Sunday as 7. Each assignment sits
 * in its own try block, so a constant missing at run time raises NoSuchFieldError and leaves its
 * slot at 0 instead of failing class initialisation.
 */
package com.quarelia.datamodel;

class DayOfWeekMap {
    /**
     * The array is sized by the enum's value count at run time, and any constant not listed here
     * reads 0.
     */
    static final int[] ordinalMap = new int[DayOfWeek2.values().length];
    static {
        try {
            ordinalMap[DayOfWeek2.MONDAY.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalMap[DayOfWeek2.TUESDAY.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalMap[DayOfWeek2.WEDNESDAY.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalMap[DayOfWeek2.THURSDAY.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalMap[DayOfWeek2.FRIDAY.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalMap[DayOfWeek2.SATURDAY.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalMap[DayOfWeek2.SUNDAY.ordinal()] = 7;
        } catch (NoSuchFieldError ex) {
        }
    }
}
