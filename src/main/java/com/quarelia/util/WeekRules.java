/*
 * Immutable pair of a first day of week, as a Calendar constant from 1 to 7, and a minimal number
 * of days in the first week, from 1 to 7, with matching java.time WeekFields built at
 * construction. Instances are applied to Calendar or DateFormat objects, rendered as strings,
 * parsed from "day;minDays" text, or derived per locale and cached. Equality and hashing use only
 * the two integers. The static block fills the message table before building the constants,
 * because parse and the constructor read it.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.text.DateFormat;
import java.time.DayOfWeek;
import java.time.temporal.WeekFields;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

public final class WeekRules {

 public static final WeekRules SUNDAY_BASED;
 public static final WeekRules DEFAULT;
 public static final WeekRules ISO;
 public static final WeekRules STANDARD;

 public WeekRules(final int firstDayOfWeek, final int minimalDaysInFirstWeek) {
     this.firstDayOfWeek = firstDayOfWeek;
     this.minimalDaysInFirstWeek = minimalDaysInFirstWeek;
     // Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7, so this bounds the day to the seven
     // Calendar constants.
     if (firstDayOfWeek < Calendar.SUNDAY || firstDayOfWeek > Calendar.SATURDAY) {
         throw new IllegalArgumentException(messages[2] + firstDayOfWeek);
     }
     if (minimalDaysInFirstWeek < 1 || minimalDaysInFirstWeek > 7) {
         throw new IllegalArgumentException(messages[4] + minimalDaysInFirstWeek);
     }
     DayOfWeek java8DayOfWeek;
     // Maps the Calendar constant to its DayOfWeek; the default branch cannot be reached after the
     // range check above.
     switch (this.firstDayOfWeek) {
       case Calendar.SUNDAY:
         java8DayOfWeek = DayOfWeek.SUNDAY;
         break;
       case Calendar.MONDAY:
         java8DayOfWeek = DayOfWeek.MONDAY;
         break;
       case Calendar.TUESDAY:
         java8DayOfWeek = DayOfWeek.TUESDAY;
         break;
       case Calendar.WEDNESDAY:
         java8DayOfWeek = DayOfWeek.WEDNESDAY;
         break;
       case Calendar.THURSDAY:
         java8DayOfWeek = DayOfWeek.THURSDAY;
         break;
       case Calendar.FRIDAY:
         java8DayOfWeek = DayOfWeek.FRIDAY;
         break;
       case Calendar.SATURDAY:
         java8DayOfWeek = DayOfWeek.SATURDAY;
         break;
       default:
         throw new IllegalStateException();
     }
     // For example, (MONDAY, 4) gives the same rules as WeekFields.ISO.
     this.weekFields = WeekFields.of(java8DayOfWeek, this.minimalDaysInFirstWeek);
 }

 @SeeAlso({"java.util.Calendar.setFirstDayOfWeek(int)", "java.util.Calendar.setMinimalDaysInFirstWeek(int)"})
 void applyTo(final Calendar cal) {
     cal.setFirstDayOfWeek(firstDayOfWeek);
     cal.setMinimalDaysInFirstWeek(minimalDaysInFirstWeek);
 }

 @SeeAlso("java.text.DateFormat.getCalendar()")
 public void applyTo(final DateFormat fmt) {
     // Changes the formatter's own calendar, so the formatter is modified in place.
     applyTo(fmt.getCalendar());
 }

 public String toCompactString() {
     // The two numbers are joined with no separator; for example, Monday (2) with 4 days gives
     // "24", which is not the semicolon form that parse reads.
     return Integer.toString(firstDayOfWeek) + "" + Integer.toString(minimalDaysInFirstWeek);
 }

 public String toLocalizedString() {
     // Weekday name arrays are indexed by Calendar constants, so firstDayOfWeek selects its own
     // name; toString does the same with the fixed symbols.
     return DatePatterns.dateFormatSymbols().getWeekdays()[firstDayOfWeek] + "" + Integer.toString(minimalDaysInFirstWeek);
 }

 @Override
 public String toString() {
     return DatePatterns.fixedDateFormatSymbols().getWeekdays()[firstDayOfWeek] + "" + Integer.toString(minimalDaysInFirstWeek);
 }

 public static WeekRules parse(final String s) {
     WeekRules week = null;
     if (s != null) {
         // Text without a semicolon logs a warning and yields null; for example, "2;4" splits into
         // day 2 and 4 minimal days.
         final int ix = s.indexOf(';');
         if (ix < 0) {
             ErrorReport.warn((Object) (messages[0] + s));
             return week;
         }
         try {
             final int firstDayOfWeek = Integer.parseInt(s.substring(0, ix));
             final int minimalDaysInFirstWeek = Integer.parseInt(s.substring(ix + 1));
             week = new WeekRules(firstDayOfWeek, minimalDaysInFirstWeek);
         } catch (final NumberFormatException e) {
             ErrorReport.error((Object) (messages[5] + s), (Throwable) e);
         } catch (final IllegalArgumentException e) {
             ErrorReport.error((Object) (messages[5] + s), (Throwable) e);
         }
     }
     return week;
 }

 public static WeekRules parseRequired(final String s) {
     WeekRules week = null;
     week = parse(s);
     // A null result, including the one for null input, also shows a message through Logger2; null
     // is still returned.
     if (week == null) {
         Logger2.showMessageNoScope(null, MessageFormatter.get(messages[1]), MessageFormatter.format(messages[3], new Object[] { s }));
     }
     return week;
 }

 public static WeekRules getSystemDefault() {
     return parse(LocaleSource.currentSetting());
 }

 @SeeAlso("java.util.GregorianCalendar(java.util.TimeZone, java.util.Locale)")
 public static WeekRules forLocale(final Locale locale) {
     // On a miss, the rules come from a GregorianCalendar in the system zone for that locale and
     // are stored for later calls.
     WeekRules week = CACHE.get(locale);
     if (week == null) {
         final Calendar calendar = new GregorianCalendar(SystemTimeZones.systemZone, locale);
         week = new WeekRules(calendar.getFirstDayOfWeek(), calendar.getMinimalDaysInFirstWeek());
         CACHE.put(locale, week);
     }
     return week;
 }

 @SuppressWarnings("boxing")
 @Override
 public boolean equals(final Object obj) {
     if (!(obj instanceof WeekRules)) {
         return false;
     }
     final WeekRules other = (WeekRules) obj;
     return (other.firstDayOfWeek == this.firstDayOfWeek) && (other.minimalDaysInFirstWeek == this.minimalDaysInFirstWeek);
 }

 @Override
 public int hashCode() {
     // Starts from 23 and folds in both fields through HashUtil, consistent with equals, which
     // compares only those fields.
     int hash = 23;
     hash = HashUtil.hashInt(hash, this.firstDayOfWeek);
     hash = HashUtil.hashInt(hash, this.minimalDaysInFirstWeek);
     return hash;
 }

 final public int firstDayOfWeek;
 final public int minimalDaysInFirstWeek;
 final public WeekFields weekFields;
 private static final Map<Locale, WeekRules> CACHE;

 private static final String[] messages;

 /** Decodes the length-prefixed segments of a packed string into the target array. */
 private static int unpack(final String packed, char segmentLength, final int seed, final String[] target, int count) {
     final int packedLength = packed.length();
     int offset = -1;
     if (packed.isEmpty()) return count;
     while (true) {
         // Each pass steps over the length character before a segment, then cuts segmentLength
         // characters; the first length comes from the argument.
         offset++;
         final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
         int pos = 0;
         do {
             int mask;
             switch (pos % 7) {
               case 0:
                 mask = 3;
                 break;
               case 1:
                 mask = 31;
                 break;
               case 2:
                 mask = 105;
                 break;
               case 3:
                 mask = 91;
                 break;
               case 4:
                 mask = 29;
                 break;
               case 5:
                 mask = 43;
                 break;
               default:
                 mask = 4;
                 break;
             }
             // Each character is XORed with the seed combined with a mask that cycles through
             // seven values by position.
             chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
             pos++;
         } while (pos < chars.length);
         target[count++] = new String(chars).intern();
         if ((offset += segmentLength) < packedLength) {
             segmentLength = packed.charAt(offset);
         } else {
             // Returns the next free index so that a second call can append after the first.
             return count;
         }
     }
 }

 static {
     String[] temp = new String[6];
     int count = unpack("", '.', 63, temp, 0);
     unpack("", '\u0018', 42, temp, count);
     messages = temp;
     CACHE = new SizedConcurrentMap<Locale, WeekRules>();
     // SUNDAY_BASED comes from parsing LocaleSource.defaultSetting and is null if that text fails
     // to parse; DEFAULT aliases it and STANDARD aliases ISO.
     SUNDAY_BASED = parse(LocaleSource.defaultSetting);
     DEFAULT = SUNDAY_BASED;
     ISO = new WeekRules(Calendar.MONDAY, 4);
     STANDARD = ISO;
 }
}
