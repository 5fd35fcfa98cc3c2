package com.quarelia.queryapi;

/**
 * The date part by which a date histogram steps: its interval must be a whole number that divides the next larger
 * part evenly, a factor of 60 for minutes and seconds, of 24 for hours, of 12 for months, of 4 for quarters, exactly
 * 1 for days and weeks, and any whole number for years.
 */
public enum DatePart2 {
    DAY(4, 1),
    YEAR(0),
    QUARTER(1, 1, 2, 4),
    MONTH(2, 1, 2, 3, 4, 6, 12),
    WEEK(3, 1),
    HOUR(5, 1, 2, 3, 4, 6, 8, 12, 24),
    MINUTE(6, 1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60),
    SECOND(7, 1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60);

    /** The rank of this part from the coarsest, years, to the finest, seconds. */
    private final int index;

    /** The intervals allowed for this part; null where any whole number is. */
    private final int[] validValues;

    DatePart2(final int index, final int... validValues) {
        this.index = index;
        this.validValues = validValues.length == 0 ? null : validValues;
    }

    /** The rank of this part from the coarsest, years, to the finest, seconds. */
    public int index() {
        return index;
    }

    /** The intervals allowed for this part, or null where any whole number is. */
    public int[] validValues() {
        return validValues == null ? null : validValues.clone();
    }

    /** Whether a histogram interval is a whole number that steps evenly through this part. */
    public boolean dividesEvenly(final Double interval) {
        if (interval == null || interval < 1 || interval != Math.floor(interval)) {
            return false;
        }
        if (validValues == null) {
            return true;
        }
        for (final int value : validValues) {
            if (value == interval) {
                return true;
            }
        }
        return false;
    }
}
