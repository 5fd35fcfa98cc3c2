package com.quarelia.util;

/** The type of a field of dates: the period that its dates are grouped by. */
public class DateType {

    /** The period of the field's dates. */
    public final TimeInterval period;

    public DateType(final TimeInterval period) {
        this.period = period;
    }
}
