/*
 * Static helpers for times held as epoch milliseconds: clamping to the supported years, adding
 * fixed durations or calendar fields, truncating to the second, minute, hour or day, end of day,
 * era and year queries, zone conversion, rounding to a day, and field boundaries. Zone-aware work
 * builds a Calendar through CalendarFactory, either in a given TimeZone or in a default one,
 * changes fields and reads the time back. The add*Time/Minutes/Seconds helpers skip calendars
 * entirely. The only shared state is the year constants.
 */
package com.quarelia.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateTimeUtil {
  
  public static final int MIN_YEAR = 1900;
  public static final int MAX_YEAR = 2037;
  
  
  /**
   * The time kept within the years that dates may take ({@link #MIN_YEAR} to {@link #MAX_YEAR}, in UTC): a time before
   * the first is the start of the first year, one after the last is the end of the last year.
   */
  public static long normalize(long millis) {
    // Both bounds are recomputed on every call; the upper bound is the last millisecond of
    // MAX_YEAR, found as the start of the following year minus one.
    final long min = java.time.ZonedDateTime.of(MIN_YEAR, 1, 1, 0, 0, 0, 0, java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
    final long max = java.time.ZonedDateTime.of(MAX_YEAR + 1, 1, 1, 0, 0, 0, 0, java.time.ZoneOffset.UTC).toInstant().toEpochMilli() - 1;
    return Math.max(min, Math.min(max, millis));
  }

  public static long addTime(long millis, int mins, int secs, int ms) {
    // Plain fixed-length arithmetic with no calendar, so a daylight-saving change inside the span
    // is ignored; for example 1 minute, 2 seconds and 3 ms add 62003 ms.
    return millis + ms + secs * 1000 + mins * 60 * 1000;
  }
  
  public static long addMinutes(long millis, int mins) {
    return millis + mins * 60 * 1000;
  }
  
  public static long addSeconds(long millis, int secs) {
    return millis + secs * 1000;
  }

  /**
   * Calendar arithmetic in tz: adding one DAY_OF_MONTH across a daylight-saving change keeps the
   * wall-clock time, so the elapsed span can be 23 or 25 hours.
   */
  public static long addField(TimeZone tz, long millis, int field, int amount) {
    Calendar cal = CalendarFactory.calendarInAt(tz, millis);
    cal.add(field, amount);
    return cal.getTimeInMillis();
  }
  
  public static Date addField(TimeZone tz, Date date, int field, int amount) {
    return new Date(addField(tz, date.getTime(), field, amount));
  }

  /**
   * Same as the zoned overload, using SystemTimeZones.systemZone.
   */
  public static long addField(long millis, int field, int amount) {
    return addField(SystemTimeZones.systemZone, millis, field, amount);
  }
  
  public static Date addField(Date date, int field, int amount) {
    return new Date(addField(date.getTime(), field, amount));
  }
  
  /** The time in milliseconds of a stored time in whole seconds since 1970. */
  public static long toMillis(long seconds) {
    return seconds * 1000L;
  }

  public static long currentSecond() {
    return truncateToSecond(System.currentTimeMillis());
  }
  
  /**
   * Clears only the millisecond field of a calendar from CalendarFactory.calendarAt, which is
   * given no zone.
   */
  public static long truncateToSecond(long millis) {
    Calendar calendar = CalendarFactory.calendarAt(millis);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }
  
  public static long currentMinute() {
    return truncateToMinute(System.currentTimeMillis());
  }
  
  /**
   * Clears milliseconds, then seconds, of the same zoneless calendar.
   */
  public static long truncateToMinute(long millis) {
    Calendar calendar = CalendarFactory.calendarAt(millis);
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.SECOND, 0);
    return calendar.getTimeInMillis();
  }
  
  public static long currentHour(TimeZone tz) {
    return truncateToHour(tz, System.currentTimeMillis());
  }
  
  /**
   * The hour start depends on tz: in a zone offset by 30 minutes from UTC, 10:45 UTC maps to 10:30
   * UTC, not 10:00.
   */
  public static long truncateToHour(TimeZone tz, long millis) {
    Calendar calendar = CalendarFactory.calendarInAt(tz, millis);
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MINUTE, 0);
    return calendar.getTimeInMillis();
  }
  
  public static long currentDay(TimeZone tz) {
    return truncateToDay(tz, System.currentTimeMillis());
  }
  
  /**
   * Gives local midnight of that day in tz, via clearTime.
   */
  public static long truncateToDay(TimeZone tz, long millis) {
    Calendar calendar = CalendarFactory.calendarInAt(tz, millis);
    clearTime(calendar);
    return calendar.getTimeInMillis();
  }
  
  public static boolean isMidnight(TimeZone tz, long millis) {
    return isMidnight(CalendarFactory.calendarInAt(tz, millis));
  }
  
  public static boolean isMidnight(TimeZone tz, Date origDate) {
    return isMidnight(tz, origDate.getTime());
  }
  
  /**
   * With definiteMidnight false, any time moves to 23:59:59.999 of its own day in tz; with it
   * true, only an exact 00:00:00.000 moves there and, for example, 14:30 is returned unchanged.
   */
  public static long endOfDay(TimeZone tz, long millis, boolean definiteMidnight) {
    Calendar calendar = CalendarFactory.calendarInAt(tz, millis);
    if ( !definiteMidnight || isMidnight(calendar) ) {
      calendar.set(Calendar.HOUR_OF_DAY, 23);
      calendar.set(Calendar.MINUTE, 59);
      calendar.set(Calendar.SECOND, 59);
      calendar.set(Calendar.MILLISECOND, 999);
    }
    return calendar.getTimeInMillis();
  }
  
  public static Date endOfDay(TimeZone tz, Date millis, boolean definiteMidnight) {
    return new Date(endOfDay(tz, millis.getTime(), definiteMidnight));
  }
  
  /**
   * False for any calendar that is not a GregorianCalendar, so isAD and isBC can both be false for
   * the same calendar.
   */
  public static boolean isAD(Calendar calendar) {
    if ( !(calendar instanceof GregorianCalendar) ) {
      return false;
    }
    return calendar.get(Calendar.ERA) == GregorianCalendar.AD;
  }
  
  public static boolean isBC(Calendar calendar) {
    if ( !(calendar instanceof GregorianCalendar) ) {
      return false;
    }
    return calendar.get(Calendar.ERA) == GregorianCalendar.BC;
  }
  
  public static int getYear(TimeZone tz, long millis) {
    Calendar calendar = CalendarFactory.calendarInAt(tz, millis);
    return calendar.get(Calendar.YEAR);
  }
  
  public static int currentYear() {
    // Uses the zone from SystemTimeZones.system2().
    return getYear(SystemTimeZones.system2(), System.currentTimeMillis());
  }
  
  /**
   * Keeps the wall-clock reading while changing zone: 10:00 UTC read in a +02:00 zone is 12:00;
   * subtracting a -05:00 offset gives 17:00 UTC, which reads 12:00 in the target zone. The target
   * offset is looked up at the shifted value, not at the result.
   */
  public static long convertZone(TimeZone tzFrom, long millisFrom, TimeZone tzTo) {
    long millis = millisFrom; 
    millis += tzFrom.getOffset(millis);
    millis -= tzTo.getOffset(millis);
    return millis;
  }
  
  public static void roundToNearestDay(Calendar calendar) {
    // A preference of 0 means never round up.
    int roundUp = Locales.getPreference();
    long currentTime = calendar.getTimeInMillis();
    // Each field goes to its first value, which for these fields is the calendar's actual minimum,
    // 0.
    resetField(calendar, Calendar.HOUR_OF_DAY);
    resetField(calendar, Calendar.MINUTE);
    resetField(calendar, Calendar.SECOND);
    resetField(calendar, Calendar.MILLISECOND);
    long truncTime = calendar.getTimeInMillis();
    // A time already at the start of a day is left as is.
    if ( truncTime != currentTime ) {
      calendar.add(Calendar.DAY_OF_MONTH, 1);
      long plusOneTime = calendar.getTimeInMillis();
      // Strict comparison, so an exact tie, such as noon on a 24-hour day, rounds down; 18:00 is 6
      // hours from the next start and 18 from its own, so it rounds up.
      if ( Math.abs(plusOneTime - currentTime) < Math.abs(truncTime - currentTime) ) {
        // Nearer to the next day: round up if allowed
        currentTime = plusOneTime;
        if ( roundUp == 0 ) {
          currentTime = truncTime;
        }
      } else {
        // Round down
        currentTime = truncTime;
      }
    }
    // The calendar was moved ahead by the add above, so the chosen time must be written back in
    // every case.
    calendar.setTimeInMillis(currentTime);
  }
  
  
  /**
   * Weekday order follows the calendar's locale, so DAY_OF_WEEK starts at getFirstDayOfWeek; other
   * fields use the minimum valid for the calendar's current date.
   */
  public static int getFirstValue(Calendar calendar, int field) {
    if ( field == Calendar.DAY_OF_WEEK ) {
      return calendar.getFirstDayOfWeek();
    } else {
      return calendar.getActualMinimum(field);
    }
  }
  
  public static int getLastValue(Calendar calendar, int field) {
    if ( field == Calendar.DAY_OF_WEEK ) {
      // The last weekday is the one before the first, wrapping: first SUNDAY (1) gives 0, then 7,
      // SATURDAY; first MONDAY (2) gives 1, SUNDAY. Other fields use the actual maximum, e.g.
      // DAY_OF_MONTH is 28 to 31 depending on the month.
      int value = calendar.getFirstDayOfWeek() - 1;
      if ( value <= 0 ) {
        value += 7;
      }
      return value;
    } else {
      return calendar.getActualMaximum(field);
    }
  }

  public static int getBoundary(Calendar cal, int field, boolean min) {
    return min ? DateTimeUtil.getFirstValue(cal, field) : DateTimeUtil.getLastValue(cal, field);
  }

  
  /**
   * Returns true if the specified calendar represents midnight, i.e. the time is 00:00:00.000
   */
  private static boolean isMidnight(Calendar calendar) {
    return 
      calendar.get(Calendar.MILLISECOND) == 0 &&
      calendar.get(Calendar.SECOND) == 0 &&
      calendar.get(Calendar.MINUTE) == 0 &&
      calendar.get(Calendar.HOUR_OF_DAY) == 0;
  }

  
  private static void clearTime(Calendar calendar) {
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
  }
  

  /**
   * For DAY_OF_WEEK this sets the locale's first weekday; for DAY_OF_MONTH it sets 1.
   */
  public static void resetField(Calendar calendar, int field) {
    calendar.set(field, DateTimeUtil.getFirstValue(calendar, field));
  }
  
}
