package com.quarelia.queryapi;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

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

    /** The date that lies the given number of these parts after the date, counted in the time zone. */
    public Date addTo(final Date date, final int amount, final TimeZone timeZone) {
        final Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(date);
        switch (this) {
            case YEAR:
                calendar.add(Calendar.YEAR, amount);
                break;
            case QUARTER:
                calendar.add(Calendar.MONTH, 3 * amount);
                break;
            case MONTH:
                calendar.add(Calendar.MONTH, amount);
                break;
            case WEEK:
                calendar.add(Calendar.WEEK_OF_YEAR, amount);
                break;
            case DAY:
                calendar.add(Calendar.DAY_OF_MONTH, amount);
                break;
            case HOUR:
                calendar.add(Calendar.HOUR_OF_DAY, amount);
                break;
            case MINUTE:
                calendar.add(Calendar.MINUTE, amount);
                break;
            default:
                calendar.add(Calendar.SECOND, amount);
                break;
        }
        return calendar.getTime();
    }
}
