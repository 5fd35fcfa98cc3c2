package com.quarelia;

import com.quarelia.util.FormatSettings;

import java.util.Calendar;

/**
 * The days of the week, as the first day of a week is chosen in the calendar settings,
 * each with the constant that {@link Calendar} gives it.
 */
public enum CalendarType
{
    SUNDAY(Calendar.SUNDAY),
    MONDAY(Calendar.MONDAY),
    TUESDAY(Calendar.TUESDAY),
    WEDNESDAY(Calendar.WEDNESDAY),
    THURSDAY(Calendar.THURSDAY),
    FRIDAY(Calendar.FRIDAY),
    SATURDAY(Calendar.SATURDAY);

    public final int javaCalendarConstant;

    /** The format settings, with their week rules, of a calendar where no settings choose other ones. */
    public static final FormatSettings DEFAULT = FormatSettings.DEFAULT;

    CalendarType(int javaCalendarConstant)
    {
        this.javaCalendarConstant = javaCalendarConstant;
    }

    /** The day whose {@link Calendar} constant this is, or null. */
    public static CalendarType fromCalendarConstant(int calendarConstant)
    {
        for (CalendarType type : values()) {
            if (type.javaCalendarConstant == calendarConstant) {
                return type;
            }
        }
        return null;
    }

    public static CalendarType fromValue(int calendarConstant)
    {
        return fromCalendarConstant(calendarConstant);
    }
}
