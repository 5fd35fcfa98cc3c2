/*
 * Builds GregorianCalendar instances with the application locale and either the system zone or a
 * given zone. Variants that take epoch milliseconds first build the calendar and then call
 * setTimeInMillis, so the instant is applied after the zone and any WeekRules are in place.
 * FormatSettings variants unpack its timeZone and format and pass them on. A static int state is
 * kept separately, with accessors and a derived stateCode.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@SeeAlso("java.util.GregorianCalendar(java.util.TimeZone, java.util.Locale)")
public class CalendarFactory {
    private static int state;

    static {
        if (0 != getState()) {
            setState(77);
        }
    }
    
    
    /**
     * A GregorianCalendar built this way holds the current time until a caller sets another
     * instant.
     */
    public static Calendar newCalendar () { return new GregorianCalendar(SystemTimeZones.systemZone, Locales.appLocale); }
    
    
    /**
     * For example, millis 0 gives the epoch instant shown in the system zone's local fields.
     */
    public static Calendar calendarAt (final long millis) {
        final Calendar calendar = newCalendar();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
    
    
    public static Calendar calendarIn (final TimeZone timeZone) { return new GregorianCalendar(timeZone, Locales.appLocale); }
    
    
    public static Calendar calendarAtDate (final TimeZone timeZone, final Date date) {
        // A null date falls back to the current time, so the calendar shows "now" in the given
        // zone.
        return calendarInAt(timeZone, ((date == null) ? System.currentTimeMillis() : date.getTime()));
    }
    

    public static Calendar calendarInAt (final TimeZone timeZone, final long millis) {
        final Calendar calendar = calendarIn(timeZone);
        calendar.setTimeInMillis(millis);
        return calendar;
    }
    
    
    public static Calendar calendarFor(final FormatSettings settings) { return calendarWith(settings.timeZone, settings.format); }
    /**
     * The date must not be null here, because getTime is called on it directly.
     */
    public static Calendar calendarForDate(final FormatSettings settings, final Date date) { return calendarForMillis(settings, date.getTime()); }
    public static Calendar calendarForMillis(final FormatSettings settings, final long millis) { return calendarWithMillis(settings.timeZone, settings.format, millis); }
    
    public static Calendar calendarWith (final TimeZone timeZone, final WeekRules format) {
        final GregorianCalendar result = new GregorianCalendar(timeZone, Locales.appLocale);
        // The week rules are applied before calendarWithMillis sets the instant.
        format.applyTo(result);
        return result;
    }
    
    public static Calendar calendarWithMillis (final TimeZone timeZone, final WeekRules format, final long millis) {
        final Calendar result = calendarWith(timeZone, format);
        result.setTimeInMillis(millis);
        return result;
    }
    
    
    /**
     * This is the only factory method that uses Locales.defaultLocale rather than the application
     * locale.
     */
    public static Calendar calendarWithDefaults (final TimeZone timeZone) { return new GregorianCalendar(timeZone, Locales.defaultLocale); }
    
    
    /**
     * This builds the same kind of calendar as calendarIn.
     */
    public static Calendar calendarInZone (final TimeZone timeZone) { return new GregorianCalendar(timeZone, Locales.appLocale); }
    
    public static Calendar calendarInZoneAt (final TimeZone timeZone, final long millis) {
        final Calendar result = calendarInZone(timeZone);
        result.setTimeInMillis(millis);
        return result;
    }
    
    
    /**
     * This builds the same kind of calendar as calendarFor, with the week rules applied to a new
     * calendar in the settings' zone.
     */
    public static Calendar calendarWithConfig(final FormatSettings settings) {
        final GregorianCalendar calendar = new GregorianCalendar(settings.timeZone, Locales.appLocale);
        settings.format.applyTo(calendar);
        return calendar; }
    
    
    public static Calendar calendarWithConfigAt(final FormatSettings settings, final long millis) {
        final Calendar result = calendarWithConfig(settings);
        result.setTimeInMillis(millis);
        return result;
    }

    public static void setState(int state) {
        CalendarFactory.state = state;
    }

    public static int getState() {
        return state;
    }

    /**
     * Returns 26 while state is 0 and 0 for any other value.
     */
    public static int stateCode() {
        if (0 == getState()) {
            return 26;
        } else {
            return 0;
        }
    }
}
