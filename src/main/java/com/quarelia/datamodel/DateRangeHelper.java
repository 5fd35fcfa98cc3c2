/*
 * Converts between a DateRangeOptions model (single day, fixed range or relative timeframe) and a
 * DateSelection, and computes a range's start and end in milliseconds. getStartMillis and
 * getEndMillis build a default calendar from the stored dates and clamp it to the first or last
 * millisecond of the day. They then pass the result through DateTimeUtil.convertZone, with
 * SystemTimeZones.fixedZone as the source and the requested zone as the target. The one-argument
 * forms take that zone from the options' timezone ID. setRangeFromSelection and
 * setSelectionFromRange map the type and unit constants in each direction, and a static
 * suppressErrors flag, switched on at class load, decides whether they return right after the
 * first matching branch.
 */
package com.quarelia.datamodel;

import com.quarelia.DateSelection;
import com.quarelia.util.CalendarFactory;
import com.quarelia.CalendarType;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TimeZones;
import com.quarelia.util.ValueUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateRangeHelper {

	/**
	 * Read by the mapping methods through getSuppressErrors and isNotSuppressed; the static
	 * initializer sets it to true whatever this initial value is.
	 */
	private static boolean suppressErrors = false;
	/**
	 * Message prefixes filled by the static initializer; index 0 starts the error thrown by
	 * getStartMillis and index 1 the error thrown by getEndMillis.
	 */
	private static final String[] strings;
	
	static {
		suppressErrors = true;

		// Decodes the string table
		String[] decoded = new String[2];
		int index = 0;
		String data = "";
		int dataLength = data.length();
		// Length of the first chunk; after each chunk, the next character of data gives the length
		// of the following chunk.
		char chunkLength = '\u0017';
		int pos = -1;
		// pos starts at -1 and is incremented before each substring, so the first chunk begins at
		// 0 and each later chunk begins just past its length character.
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int charIndex = 0;
			do {
				int key;
				// The key cycles with period 7 over the chunk's positions, and each character is
				// XORed with 127 ^ key, so applying the same step twice restores the input.
				switch (charIndex % 7) {
					case 0:
						key = 73;
						break;
					case 1:
						key = 2;
						break;
					case 2:
						key = 32;
						break;
					case 3:
						key = 79;
						break;
					case 4:
						key = 63;
						break;
					case 5:
						key = 126;
						break;
					default:
						key = 114;
						break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (127 ^ key));
				charIndex++;
			} while (charIndex < chars.length);
			// Chunks fill decoded in order, and it has room for exactly the two indexes used
			// below.
			decoded[index++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
			} else {
				break;
			}
		}
		strings = decoded;
	}
	
	/**
	 * Resolves the options' _timezoneID through TimeZones.getTimeZoneOrFallback, so the
	 * one-argument getters use the range's own zone.
	 */
	private static TimeZone getTimeZone(DateRangeOptions options) {
		return TimeZones.getTimeZoneOrFallback(options._timezoneID);
	}
	public static long getStartMillis(DateRangeOptions options) {
		return getStartMillis(options, getTimeZone(options));
	}
	
	/**
	 * For SINGLE_DAY and FIXED_RANGE the start is the stored date at 00:00:00.000, and for
	 * TIMEFRAME it is the current time moved back by _timeframeAmount units of _timeframePeriod;
	 * any other type, including null, fails the == checks and throws.
	 */
	public static long getStartMillis(DateRangeOptions dateRange, TimeZone timeZone) {

		if (dateRange._rangeType == DateRangeType.SINGLE_DAY) {
			java.util.Calendar cal = CalendarFactory.calendarFor(CalendarType.DEFAULT);
			cal.setTime(dateRange._singleDay);
			setStartOfDay(cal);
			return DateTimeUtil.convertZone(SystemTimeZones.fixedZone, cal.getTimeInMillis(), timeZone);
		} else if (dateRange._rangeType == DateRangeType.FIXED_RANGE) {
			java.util.Calendar cal = CalendarFactory.calendarFor(CalendarType.DEFAULT);
			cal.setTime(dateRange._fixedRangeStartDate);
			setStartOfDay(cal);
			return DateTimeUtil.convertZone(SystemTimeZones.fixedZone, cal.getTimeInMillis(), timeZone);
		} else if (dateRange._rangeType == DateRangeType.TIMEFRAME) {
			java.util.Calendar cal = CalendarFactory.calendarFor(CalendarType.DEFAULT);
			cal.setTimeInMillis(System.currentTimeMillis());
			// The amount is negated so the calendar moves into the past; an amount of 3 with HOUR
			// passes -3 to addTo.
			dateRange._timeframePeriod.addTo(cal, -1 * dateRange._timeframeAmount);
			
			// Unlike the fixed cases, no start-of-day clamping happens here, so the start keeps
			// the current time-of-day fields.
			return DateTimeUtil.convertZone(SystemTimeZones.fixedZone, cal.getTimeInMillis(), timeZone);
		} else {
			throw new IllegalArgumentException(strings[0] + dateRange._rangeType);
		}
	}
	
	public static long getEndMillis(DateRangeOptions options) {
		return getEndMillis(options, getTimeZone(options));
	}

	/**
	 * The end is the stored single day or fixed end date at 23:59:59.999, or for TIMEFRAME the
	 * current time, which is read separately from the start's, so the two can differ by the time
	 * elapsed between calls.
	 */
	public static long getEndMillis(DateRangeOptions dateRange, TimeZone timeZone) {

		if (dateRange._rangeType == DateRangeType.SINGLE_DAY) {
			java.util.Calendar cal = CalendarFactory.calendarFor(CalendarType.DEFAULT);
			cal.setTime(dateRange._singleDay);
			setEndOfDay(cal);
			return DateTimeUtil.convertZone(SystemTimeZones.fixedZone, cal.getTimeInMillis(), timeZone);
		} else if (dateRange._rangeType == DateRangeType.FIXED_RANGE) {
			java.util.Calendar cal = CalendarFactory.calendarFor(CalendarType.DEFAULT);
			// Reads getFixedRangeEndDate() rather than the _fixedRangeEndDate field that
			// setRangeFromSelection writes.
			cal.setTime(dateRange.getFixedRangeEndDate());
			setEndOfDay(cal);
			return DateTimeUtil.convertZone(SystemTimeZones.fixedZone, cal.getTimeInMillis(), timeZone);
		} else if (dateRange._rangeType == DateRangeType.TIMEFRAME) {
			return DateTimeUtil.convertZone(SystemTimeZones.fixedZone, System.currentTimeMillis(), timeZone);
		} else {
			throw new IllegalArgumentException(strings[1] + dateRange._rangeType);
		}
	}

    /**
     * Copies the selection's timezone ID into the options, then maps with fixedZone as the source
     * zone, so the conversions in setRangeFromSelection go from fixedZone to fixedZone.
     */
    public static void applySelection(DateSelection sel, DateRangeOptions dateRange) {
    	dateRange._timezoneID = sel.timezoneID;
    	setRangeFromSelection(sel, dateRange, SystemTimeZones.fixedZone);
    }
    
	/**
	 * Selection times go through convertZone from zone into fixedZone, the reverse argument order
	 * of the getters, before being stored as Date values.
	 */
	public static void setRangeFromSelection(DateSelection selection, DateRangeOptions dateRange, TimeZone zone) {
        boolean notSuppressed = isNotSuppressed();
        try {
            // With suppression on, as it is after class load, each matching branch returns at
            // once.
            if (selection.selectionType == DateSelection.dayType) {
                dateRange._rangeType = DateRangeType.SINGLE_DAY;
                dateRange._singleDay = new Date(DateTimeUtil.convertZone(zone, selection.startTime, SystemTimeZones.fixedZone));
                if (!notSuppressed) { return; }
            }
            if (selection.selectionType == DateSelection.rangeType) {
                dateRange._rangeType = DateRangeType.FIXED_RANGE;
                dateRange._fixedRangeStartDate = new Date(DateTimeUtil.convertZone(zone, selection.startTime, SystemTimeZones.fixedZone));
                dateRange._fixedRangeEndDate = new Date(DateTimeUtil.convertZone(zone, selection.endTime, SystemTimeZones.fixedZone));
                if (!notSuppressed) { return; }
            }
            // A selection that is neither day nor range type reaches this point as a relative
            // timeframe.
            dateRange._rangeType = DateRangeType.TIMEFRAME;
            timeframe: {
                // Unit names are matched by text via ValueUtils.equalObjects; if none matches,
                // _timeframePeriod keeps its previous value while the amount below is still
                // copied.
                if (ValueUtils.equalObjects(DateSelection.secondUnit.getText(), selection.timeframeUnit)) {
                    dateRange._timeframePeriod = DurationUnit.SECOND;
                    if (!notSuppressed) { break timeframe; }
                }
                if (ValueUtils.equalObjects(DateSelection.minuteUnit.getText(), selection.timeframeUnit)) {
                    dateRange._timeframePeriod = DurationUnit.MINUTE;
                    if (!notSuppressed) { break timeframe; }
                }
                if (ValueUtils.equalObjects(DateSelection.hourUnit.getText(), selection.timeframeUnit)) {
                    dateRange._timeframePeriod = DurationUnit.HOUR;
                    if (!notSuppressed) { break timeframe; }
                }
                if (ValueUtils.equalObjects(DateSelection.dayUnit.getText(), selection.timeframeUnit)) {
                    dateRange._timeframePeriod = DurationUnit.DAY;
                    if (!notSuppressed) { break timeframe; }
                }
                if (ValueUtils.equalObjects(DateSelection.weekUnit.getText(), selection.timeframeUnit)) {
                    dateRange._timeframePeriod = DurationUnit.WEEK;
                    if (!notSuppressed) { break timeframe; }
                }
                if (ValueUtils.equalObjects(DateSelection.monthUnit.getText(), selection.timeframeUnit)) {
                    dateRange._timeframePeriod = DurationUnit.MONTH;
                    if (!notSuppressed) { break timeframe; }
                }
                if (ValueUtils.equalObjects(DateSelection.yearUnit.getText(), selection.timeframeUnit))
                    dateRange._timeframePeriod = DurationUnit.YEAR;
            }
                
            dateRange._timeframeAmount = selection.timeframeUnitAmount;
         	
        } catch (IllegalArgumentException err) {
            throw passThrough(err);
        }
	}
	
	/**
	 * Fills the selection's type and times from the range, computing the times with the getters in
	 * the given zone; for TIMEFRAME only the type and unit text are set.
	 */
	public static void setSelectionFromRange(DateRangeOptions dateRange, DateSelection selection, TimeZone zone) {
        // Reads the flag directly, so here a true value means return after the first match.
        boolean suppress = getSuppressErrors();
        try {
            if (dateRange._rangeType == DateRangeType.SINGLE_DAY) {
                selection.selectionType = DateSelection.dayType;
                // On a day with no offset change, a single day yields a span of 86,399,999 ms,
                // from 00:00:00.000 to 23:59:59.999 in the calendar's own zone before conversion.
                selection.startTime = getStartMillis(dateRange, zone);
                selection.endTime = getEndMillis(dateRange, zone);
                if (suppress) { return; }
            }
            if (dateRange._rangeType == DateRangeType.FIXED_RANGE) {
                selection.selectionType = DateSelection.rangeType;
                selection.startTime = getStartMillis(dateRange, zone);
                selection.endTime = getEndMillis(dateRange, zone);
                if (suppress) { return; }
            }
            if (dateRange._rangeType == DateRangeType.TIMEFRAME) {
                selection.selectionType = DateSelection.relativeType;
                if (dateRange._timeframePeriod == DurationUnit.SECOND) {
                    selection.timeframeUnit = DateSelection.secondUnit.getText();
                    if (suppress) { return; }
                }
                if (dateRange._timeframePeriod == DurationUnit.MINUTE) {
                    selection.timeframeUnit = DateSelection.minuteUnit.getText();
                    if (suppress) { return; }
                }
                if (dateRange._timeframePeriod == DurationUnit.HOUR) {
                    selection.timeframeUnit = DateSelection.hourUnit.getText();
                    if (suppress) { return; }
                }
                if (dateRange._timeframePeriod == DurationUnit.DAY) {
                    selection.timeframeUnit = DateSelection.dayUnit.getText();
                    if (suppress) { return; }
                }
                if (dateRange._timeframePeriod == DurationUnit.WEEK) {
                    selection.timeframeUnit = DateSelection.weekUnit.getText();
                    if (suppress) { return; }
                }
                if (dateRange._timeframePeriod == DurationUnit.MONTH) {
                    selection.timeframeUnit = DateSelection.monthUnit.getText();
                    if (suppress) { return; }
                }
                if (dateRange._timeframePeriod == DurationUnit.YEAR) {
                    selection.timeframeUnit = DateSelection.yearUnit.getText();
                    if (suppress) { return; }
                }
            }
         	
        } catch (IllegalArgumentException err) {
            throw passThrough(err);
        }
	}
	
    /**
     * Clears the time-of-day fields in place and keeps the date; Calendar recomputes the instant
     * on the next getTimeInMillis.
     */
    public static void setStartOfDay(java.util.Calendar cal) {
        cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
        cal.set(java.util.Calendar.MINUTE, 0);
        cal.set(java.util.Calendar.SECOND, 0);
        cal.set(java.util.Calendar.MILLISECOND, 0);
    }

    /**
     * 23:59:59.999 is the last millisecond of the day, so an end made this way includes the whole
     * day.
     */
    public static void setEndOfDay(java.util.Calendar cal) {
        cal.set(java.util.Calendar.HOUR_OF_DAY, 23);
        cal.set(java.util.Calendar.MINUTE, 59);
        cal.set(java.util.Calendar.SECOND, 59);
        cal.set(java.util.Calendar.MILLISECOND, 999);
    }
    
    
    /**
     * The flag is static, so a change here affects every later mapping call.
     */
    static public void setSuppressErrors(boolean suppress) {
    	suppressErrors = suppress;
    }
    static public boolean getSuppressErrors() {
    	return suppressErrors;
    }
    
    /**
     * Returns the negation of the flag; setRangeFromSelection returns after a match only when this
     * is false.
     */
    static public boolean isNotSuppressed() {
        boolean suppress = getSuppressErrors();
        try {
            if (!suppress) {
                return true;
            }
            return false;

        } catch (IllegalArgumentException err) {
            throw passThrough(err);
        }
    }
    
    /**
     * Returns the same exception unchanged, so the catch blocks rethrow the original
     * IllegalArgumentException with its stack trace.
     */
    static private IllegalArgumentException passThrough(IllegalArgumentException err) {
        return err;
    }
}
