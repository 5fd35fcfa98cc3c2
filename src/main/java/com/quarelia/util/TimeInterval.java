package com.quarelia.util;

import com.quarelia.CalendarException;
import com.quarelia.ValueRangeException;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Time interval consisting of a given unit of time and a number of units.
  */
public class TimeInterval implements Comparable<TimeInterval> {
    public final int unit;           // 1 = year, 2 = month, 3 = week, 4 = day, 5 = hour, 6 = minute, 7 = second, 8 = millisecond
    public final int calendarField;  // corresponding Calendar field
    public final int count;

    private static final String[] textTable;

    static {
        String[] table = new String[7];
        int next = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = '>';
        int key = 111;
        boolean secondPart = false;
        int pos = -1;
        while (!packed.isEmpty()) {
            ++pos;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 98;
                        break;
                    case 2:
                        mask = 35;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 36;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            table[next++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            // Continue with the second packed block, which uses another key
            packed = "";
            packedLength = "".length();
            chunkLength = '\u001b';
            pos = -1;
            key = 88;
            secondPart = true;
        }
        textTable = table;
    }

    public TimeInterval(int unit, int count) {

        this.unit = unit;
        calendarField = DateRangeSeries.toCalendarField(unit);
        this.count = count;
    }

    /**
     * Comparison is based solely on unit and count.
     */
    @Override
    public int compareTo(TimeInterval other) {
        // Order so that larger unit compares greater than smaller unit.
        // E.g. "YEAR, 1" compares greater than "MONTH, 1".
        int unitDiff = other.unit - this.unit;
        if (unitDiff != 0) {
            return unitDiff;
        }
        // Order so that larger count compares smaller than smaller count.
        // E.g. "MONTH, 2" compares smaller than "MONTH, 1".
        return other.count - this.count;
    }

    /**
     * @return the next larger interval after this; null if the next interval would be too large
     */
    public TimeInterval next() {
        // Try a named period larger than this first
        long thisMillis = toMillis();
        final TimeInterval[] intervalz = DateRangeSeries.PERIODS;
        for (TimeInterval namedInterval : intervalz) {
            if (namedInterval.toMillis() > thisMillis) {
                return namedInterval;
            }
        }

        // Don't have a larger named interval left, so try a multiple of YEARS

        if (unit == 2) {
            // Months step up to one year.
            return new TimeInterval(1, 1);
        }

        // Otherwise, do stuff with the user-provided interval alone.

        NiceNumber nextInterval = new NiceNumber(count, false);
        nextInterval.floor();
        double nextNumber = nextInterval.round();
        // Too large for an int count
        if (nextNumber > Integer.MAX_VALUE) {
            return null;
        }

        return new TimeInterval(1, (int) nextNumber);
    }

    public TimeInterval previous() {
        final TimeInterval[] intervalz = DateRangeSeries.PERIODS;
        if (unit == 1 && count > 1) {
            // Step down to a smaller multiple of years
            NiceNumber nextInterval = new NiceNumber(count, false);
            nextInterval.ceiling();
            return new TimeInterval(1, (int) nextInterval.truncate());
        }

        // Try a named period smaller than this
        long thisMillis = toMillis();
        for (int i = intervalz.length - 1; i >= 0; i--) {
            TimeInterval namedInterval = intervalz[i];
            if (namedInterval.toMillis() < thisMillis) {
                return namedInterval;
            }
        }

        // Otherwise give up
        return null;
    }

    public String toString() {
        return format3(false);

    }

    public boolean equals(final Object obj) {
        return obj instanceof TimeInterval && ((TimeInterval)obj).unit == unit && ((TimeInterval)obj).count == count;
    }

    public int hashCode() {
        return HashUtil.hashInt(HashUtil.hashInt(23, unit), count);
    }



    public String format3(final boolean includeFullYearWord) {
        final NamedInterval n = Owner2.instance.lookup(unit);

        final String num = SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(count);
        String name;
        if (includeFullYearWord) {
            name = n.secondary.getTertiary();
        } else if (count != 1) {
            name = n.secondary.getSecondary();
        } else {
            name = n.secondary.getPrimary();
        }

        return num + " " + name;
    }

    /**
     * @param sif text to parse
     * @return text converted back to TimeInterval; may be null if cannot be parsed
     */
    public static TimeInterval parse(final String sif) {
        final String sifT = sif.trim();

        // The number comes first and is localized
        ParsePosition p = new ParsePosition(0);
        Number num = SizeAndTimeFormatter.getCurrent().getAltPlainFormat().parse(sifT, p);
        if (num == null || p.getErrorIndex() >= 0) {
            return null;
        }

        if (num.intValue() < 1) {
            return null;
        }

        // Take only substring after number
        String lupUnit = sifT.substring(p.getIndex()).trim();

        for (NamedInterval n : Owner2.instance.all()) {
            // Check countless formatting options
            if (lupUnit.equalsIgnoreCase(n.secondary.getTertiary()) ||
                lupUnit.equalsIgnoreCase(n.secondary.getPrimary()) ||
                lupUnit.equalsIgnoreCase(n.secondary.getSecondary()) ||
                lupUnit.equalsIgnoreCase(n.primary.getTertiary()) ||
                lupUnit.equalsIgnoreCase(n.primary.getPrimary())||
                lupUnit.equalsIgnoreCase(n.primary.getSecondary())) {
                return new TimeInterval(n.amount, num.intValue());
            }
        }

        return null;
    }

    public boolean isQuarter() {
        return unit == 2 &&
               count == 3;
    }

    public boolean isHalfYear() {
        return unit == 2 &&
               count == 6;
    }

    public boolean isWeekly() {
        return unit == 3 &&
               count == 1;
    }

    /** The length of the interval in milliseconds (see {@link #toMillis()}). */
    public long getLength() {
        return toMillis();
    }

    /**
     * Approximate number of milliseconds.
     *
     * @return approximate number of milliseconds in the interval
     */
    public long toMillis() {
        switch (unit) {
            case 8:
                return count;
            case 7:
                return count * 1000L;
            case 6:
                return count * 60000L;
            case 5:
                return count * 3600000L;
            case 4:
                return count * 86400000L;
            case 3:
                return count * 604800000L;
            case 2:
                return (long) (count * 2.6298E09);
            case 1:
                return (long) (count * 3.15576E10);
        }
        throw new IllegalArgumentException(textTable[4] + unit);
    }

    /**
     * @return a Calendar field as per Calendar.* constants, eg Calendar.YEAR
     */
    private int toCalendarField() {
        switch (unit) {
            case 1:
                return Calendar.YEAR;
            case 2:
                return Calendar.MONTH;
            case 3:
                return Calendar.WEEK_OF_YEAR;
            case 4:
                return Calendar.DAY_OF_YEAR;
            case 5:
                return Calendar.HOUR_OF_DAY;
            case 6:
                return Calendar.MINUTE;
            case 7:
                return Calendar.SECOND;
            case 8:
                return Calendar.MILLISECOND;
        }
        throw new IllegalArgumentException(textTable[2] + unit);
    }

    /**
     * Updates the cal so it can be used as the first date in a new series
     * that goes from minimum to maximum.
     */
    public void align(final Calendar cal, final boolean align) {
        final int field = toCalendarField();
        truncate(cal, align);

        while (true) {
            double rem = fieldRemainder(cal, field, count);
            if (rem < 1)
                break;
            cal.add(field, -(int) rem);
        }
    }
    
    List<Date> dates(final long min,
                     final long max,
                     final int maxBars,
                     final TimeInterval interval,
                     final FormatSettings context,
                     final boolean align) {
        
        final int maxElements = Math.max(1000, maxBars);

        final ArrayList<Date> dates = new ArrayList<Date>();
        final int unit = toCalendarField();
        final Calendar cal = CalendarFactory.calendarFor(context);

        // First iteration
        cal.setTimeInMillis(min);
        interval.align(cal, align);
        dates.add(cal.getTime());

        Throttle progress = new Throttle();
        while (cal.getTimeInMillis() <= max) {
            progress.tick();
            if (unit == Calendar.YEAR &&
                (cal.getActualMaximum(unit) - cal.get(unit) < count)) {
                // Clip at end of year
                cal.set(unit, cal.getActualMaximum(unit));
                if (cal.getTimeInMillis() <= max) {
                    throw new CalendarException(textTable[0]);
                }
                dates.add(cal.getTime());
                break;
            }
            cal.add(unit, count);
            dates.add(cal.getTime());
            if (dates.size() > maxElements) {
                throw new ValueRangeException(
                    (double) dates.size(),
                    maxElements,
                    textTable[5] + min + textTable[3] + max + textTable[1] + maxElements);
            }
        }

        return dates;
    }

    /**
     * Round back in time to the beginning of the interval.
     */
    private void truncate(final Calendar cal, final boolean aligned) {
        final long real = cal.getTimeInMillis();
        switch (unit) {
            case 1:
                clampField(cal, Calendar.MILLISECOND);
                clampField(cal, Calendar.SECOND);
                clampField(cal, Calendar.MINUTE);
                clampField(cal, Calendar.HOUR_OF_DAY);
                clampField(cal, Calendar.DAY_OF_YEAR);
                break;
            case 2:
                clampField(cal, Calendar.MILLISECOND);
                clampField(cal, Calendar.SECOND);
                clampField(cal, Calendar.MINUTE);
                clampField(cal, Calendar.HOUR_OF_DAY);
                clampField(cal, Calendar.DAY_OF_MONTH);
                break;
            case 3:
                clampField(cal, Calendar.MILLISECOND);
                clampField(cal, Calendar.SECOND);
                clampField(cal, Calendar.MINUTE);
                clampField(cal, Calendar.HOUR_OF_DAY);
                clampField(cal, Calendar.DAY_OF_WEEK);
                break;
            case 4:
                clampField(cal, Calendar.MILLISECOND);
                clampField(cal, Calendar.SECOND);
                clampField(cal, Calendar.MINUTE);
                clampField(cal, Calendar.HOUR_OF_DAY);
                break;
            case 5:
                clampField(cal, Calendar.MILLISECOND);
                clampField(cal, Calendar.SECOND);
                clampField(cal, Calendar.MINUTE);
                break;
            case 6:
                clampField(cal, Calendar.MILLISECOND);
                clampField(cal, Calendar.SECOND);
                break;
            case 7:
                clampField(cal, Calendar.MILLISECOND);
                break;
        }
        // We have rounded to the unit grain; optionally snap to a multiple of count
        long mod = cal.getTimeInMillis();
        if (aligned) {
            cal.set(toCalendarField(), count * (cal.get(toCalendarField()) / count));
        }
        // Whack the cal back if it is greater than the original time
        while (mod > real) {
            cal.add(DateRangeSeries.toCalendarField(unit), -1);
            mod = cal.getTimeInMillis();
        }
    }

    private static void clampField(Calendar cal, int field) {
        cal.set(field, DateTimeUtil.getFirstValue(cal, field));
    }

    /**
     * Remainder of the field's value, counted from its minimum, divided by divisor.
     *
     * @return the remainder, never negative
     */
    private static double fieldRemainder(Calendar cal, int field, int divisor) {
        if ( divisor == 1 )
            return 0;
        // Day-of-week fields are reported
        if ( field == Calendar.DAY_OF_WEEK )
            ErrorReporter2.check( (Object) textTable[6] );
        int value = cal.get(field);
        // Years before the common era count backwards
        if ( field == Calendar.YEAR) {
            if ( DateTimeUtil.isBC(cal)) {
                final int year = value;
                value = 1 - year;
            }
        } else
            value -= cal.getMinimum(field);
        double rem = Math.IEEEremainder(value, divisor);
        if ( rem < 0 )
            rem += divisor;
        return rem;
    }

    private static IllegalArgumentException rethrow(final IllegalArgumentException stub) {
        return stub;
    }
    

}
