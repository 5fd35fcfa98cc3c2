package com.quarelia.queryapi;

/**
 * The date part by which a date histogram steps: its interval must be a whole number that divides the next larger
 * part evenly, a factor of 60 for minutes and seconds, of 24 for hours, of 12 for months, of 4 for quarters, exactly
 * 1 for days and weeks, and any whole number for years.
 */
public enum DatePart2 {
    DAY(1),
    YEAR(),
    QUARTER(1, 2, 4),
    MONTH(1, 2, 3, 4, 6, 12),
    WEEK(1),
    HOUR(1, 2, 3, 4, 6, 8, 12, 24),
    MINUTE(1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60),
    SECOND(1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60);

    /** The intervals allowed for this part; null where any whole number is. */
    private final int[] validValues;

    DatePart2(final int... validValues) {
        this.validValues = validValues.length == 0 ? null : validValues;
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
