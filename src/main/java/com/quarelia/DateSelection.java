/*
 * Models a time selection in one of three modes: a single calendar day, an explicit millisecond
 * range, or a relative window that ends at the current clock time. The factory methods create an
 * instance carrying only a time zone ID, and one of the select methods then sets the mode and its
 * fields, returning this so calls can chain. getStartTime and getEndTime resolve the bounds for
 * the current mode; relative mode rereads the clock and steps back through addToCalendar, so its
 * bounds move on every call. Equality, hashing and copying all cover the same six instance fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.AppException;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.CodedException;
import com.quarelia.util.SortableName;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TimeZoneHolder;
import com.quarelia.util.ValueFormatter;
import com.quarelia.util.ValueUtils;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@Marker public class DateSelection extends Bean<DateSelection> {
	/**
	 * Filled once by the static initializer; fixed indexes supply the unit names and the prefixes
	 * of exception messages.
	 */
	private static final java.lang.String[] strings;
	/**
	 * Only read in relative mode, where it must equal the text of one of the seven unit constants
	 * or addToCalendar throws.
	 */
	public java.lang.String timeframeUnit;
	public static final SortableName secondUnit;
	public static final SortableName minuteUnit;
	public static final SortableName hourUnit;
	public static final SortableName dayUnit;
	public static final SortableName weekUnit;
	public static final SortableName monthUnit;
	public static final SortableName yearUnit;

	/**
	 * Assigned 1, 2 and 3 by the static initializer, so a selectionType still at its default of
	 * zero matches none of them.
	 */
	public static int dayType;
	public static int rangeType;
	public static int relativeType;

	/**
	 * Stays zero until a select method runs, and both getters then throw IllegalArgumentException.
	 */
	public int selectionType;
	public java.lang.String timezoneID;
	/**
	 * Epoch milliseconds, used as inclusive bounds only in day and range modes.
	 */
	public long startTime;
	public long endTime;
	public int timeframeUnitAmount;

	/**
	 * Matches unit against each constant's text in turn and adds amount to the matching Calendar
	 * field; a negative amount moves backward, and a unit matching none of the seven throws.
	 */
	public static void addToCalendar(Calendar date, java.lang.String unit, int amount) {
		 if (ValueUtils.equalObjects(unit, secondUnit.getText())) {
			 date.add(Calendar.SECOND, amount);
		 } else if (ValueUtils.equalObjects(unit, minuteUnit.getText())) {
			 date.add(Calendar.MINUTE, amount);
		 } else if (ValueUtils.equalObjects(unit, hourUnit.getText())) {
			 date.add(Calendar.HOUR, amount);
		 } else if (ValueUtils.equalObjects(unit, dayUnit.getText())) {
			 date.add(Calendar.DATE, amount);
		 } else if (ValueUtils.equalObjects(unit, weekUnit.getText())) {
			 date.add(Calendar.WEEK_OF_MONTH, amount);
		 } else if (ValueUtils.equalObjects(unit, monthUnit.getText())) {
			 date.add(Calendar.MONTH, amount);
		 } else if (ValueUtils.equalObjects(unit, yearUnit.getText())) {
			 date.add(Calendar.YEAR, amount);
		 } else {
			throw new IllegalArgumentException(strings[9] + unit);
		}
	}

	@Deprecated
	public DateSelection() {
	}

	private DateSelection(java.lang.String timezoneID) {
		this.timezoneID = timezoneID;
	}

	/**
	 * Leaves the time zone ID null, which the equality methods and hashCode handle.
	 */
	public static DateSelection empty() {
		return new DateSelection(null);
	}

	/**
	 * Keeps only the zone's ID string, not the TimeZone object.
	 */
	public static DateSelection forTimeZone(TimeZone tz) {
		return new DateSelection(tz.getID());
	}

	/**
	 * For 14:30 on some day in the given zone, start becomes 00:00:00.000 and end 23:59:59.999 of
	 * that same day, both as epoch milliseconds.
	 */
	public DateSelection selectDay(Date date, TimeZone timeZone) {
		this.selectionType = dayType;
		Calendar calendar = CalendarFactory.calendarIn(timeZone);
		calendar.setTime(date);
		
		//clear time fields
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		// End is derived as the next midnight minus one millisecond, so the inclusive check in
		// containsDate never admits the following day's midnight.
		startTime = calendar.getTimeInMillis();
		
		//add one day
		calendar.add(Calendar.DATE, 1);
		//subtract 1 ms
		calendar.add(Calendar.MILLISECOND, -1);
		//set end time
		endTime = calendar.getTimeInMillis();
		
		return this;
	}

	/**
	 * No ordering check happens here; validate is where start must be before end.
	 */
	public DateSelection selectRange(long start, long end) {
		this.selectionType = rangeType;
		startTime = start;
		endTime = end;
		return this;
	}

	/**
	 * Only the amount and unit are stored, because the bounds are computed from the clock each
	 * time they are read.
	 */
	public DateSelection selectRelative(int timeframeUnitAmount, java.lang.String timeframeUnit) {
		this.selectionType = relativeType;
		this.timeframeUnitAmount = timeframeUnitAmount;
		this.timeframeUnit = timeframeUnit;
		return this;
	}

	public void validate() throws AppException {

		// Equal start and end are rejected as well; day and relative modes pass without checks.
		if (this.selectionType == rangeType && this.startTime >= this.endTime) {
			throw new CodedException(strings[5]);
		}
	}

	/**
	 * In relative mode with amount 3 and the day unit, a clock reading of 10:00 on the 20th gives
	 * 10:00 on the 17th. The zone matters because day, month and year steps follow that zone's
	 * calendar.
	 */
	public long getStartTime(TimeZone timeZone) {
		if (this.selectionType == dayType || this.selectionType == rangeType) {
			return startTime;
		}else if(selectionType == relativeType){
			Calendar calendar = CalendarFactory.calendarIn(timeZone);
			calendar.setTimeInMillis(getEndTime());

			addToCalendar(calendar, timeframeUnit, -timeframeUnitAmount);

			return calendar.getTimeInMillis();
		}

		// Reached when selectionType is zero or any other unknown code.
		throw new IllegalArgumentException(strings[1] + selectionType);
	}

	public long getStartTime(TimeZoneHolder holder) {
		return getStartTime(holder.timeZone);
	}

	/**
	 * Relative mode returns the current clock, so two calls can give different results.
	 */
	public long getEndTime() {
		if (this.selectionType == dayType || this.selectionType == rangeType) {
			return endTime;
		} else if( selectionType == relativeType ){
			return System.currentTimeMillis();
		}
		throw new IllegalArgumentException(strings[6] + selectionType);
	}

	public long getUnset() {
		return -1;
	}

	/**
	 * Both bounds are inclusive; in relative mode the clock is read once for the start and again
	 * for the end.
	 */
	public boolean containsDate(Date date, TimeZone timeZone) {
		if (date.getTime() < getStartTime(timeZone)) {
			return false;
		}
		if (date.getTime() > getEndTime()) {
			return false;
		}
		return true;
	}

	public boolean containsDate(Date date, TimeZoneHolder holder) {
		return containsDate(date, holder.timeZone);
	}

	@Override
	public java.lang.String toString() {
		// Start is resolved in the system zone, and an unselected instance makes this throw like
		// the getters do.
		java.lang.String startText = com.quarelia.util.DateFormatCache.formatDate(new Date(getStartTime(SystemTimeZones.system())));
		java.lang.String endText = com.quarelia.util.DateFormatCache.formatDate(new Date(getEndTime()));
		return startText + strings[11] + endText;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(Bean $other, NullResultPolicy filterForNested) {
		DateSelection other = (DateSelection) $other;
		if (this.selectionType != other.selectionType) {
			return false;
		}

		// The reference check lets two nulls or the same string pass at once; exactly one null
		// fails, and otherwise equals decides.
		if (this.timezoneID != other.timezoneID) {
			if (this.timezoneID == null) {
				return false;
			}
			if (other.timezoneID == null) {
				return false;
			}
			if (!this.timezoneID.equals(other.timezoneID)) {
				return false;
			}
		}

		if (this.startTime != other.startTime) {
			return false;
		}

		if (this.endTime != other.endTime) {
			return false;
		}

		if (this.timeframeUnit != other.timeframeUnit) {
			if (this.timeframeUnit == null) {
				return false;
			}
			if (other.timeframeUnit == null) {
				return false;
			}
			if (!this.timeframeUnit.equals(other.timeframeUnit)) {
				return false;
			}
		}

		if (this.timeframeUnitAmount != other.timeframeUnitAmount) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean $other) {
		DateSelection other = (DateSelection) $other;
		if (this.selectionType != other.selectionType) {
			return false;
		}

		if (this.timezoneID != other.timezoneID) {
			if (this.timezoneID == null) {
				return false;
			}
			if (other.timezoneID == null) {
				return false;
			}
			if (!this.timezoneID.equals(other.timezoneID)) {
				return false;
			}
		}

		if (this.startTime != other.startTime) {
			return false;
		}

		if (this.endTime != other.endTime) {
			return false;
		}

		if (this.timeframeUnit != other.timeframeUnit) {
			if (this.timeframeUnit == null) {
				return false;
			}
			if (other.timeframeUnit == null) {
				return false;
			}
			if (!this.timeframeUnit.equals(other.timeframeUnit)) {
				return false;
			}
		}

		if (this.timeframeUnitAmount != other.timeframeUnitAmount) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int $hash = 1;
		$hash = $hash * 31 + this.selectionType;
		$hash = $hash * 31 + (this.timezoneID == null ? 0 : this.timezoneID.hashCode());
		// Folds the long by XOR of its high and low halves: with startTime = 2^32 + 5, the shifted
		// value is 1, and the int cast of (2^32 + 5) ^ 1 leaves 4.
		$hash = $hash * 31 + (int)(this.startTime ^ this.startTime >>> 32);
		$hash = $hash * 31 + (int)(this.endTime ^ this.endTime >>> 32);
		$hash = $hash * 31 + (this.timeframeUnit == null ? 0 : this.timeframeUnit.hashCode());
		$hash = $hash * 31 + this.timeframeUnitAmount;
		return $hash;
	}

	/**
	 * Copies the six fields one by one; the strings are shared, which is harmless because Java
	 * strings are immutable.
	 */
	public DateSelection(DateSelection $other, ArgumentHolder $_) {
		this.selectionType = $other.selectionType;
		this.timezoneID = $other.timezoneID;
		this.startTime = $other.startTime;
		this.endTime = $other.endTime;
		this.timeframeUnit = $other.timeframeUnit;
		this.timeframeUnitAmount = $other.timeframeUnitAmount;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(DateSelection $other) {
		this.selectionType = $other.selectionType;
		this.timezoneID = $other.timezoneID;
		this.startTime = $other.startTime;
		this.endTime = $other.endTime;
		this.timeframeUnit = $other.timeframeUnit;
		this.timeframeUnitAmount = $other.timeframeUnitAmount;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DateSelection(this, (ArgumentHolder)null);
	}

	static {
		// decodes the string table: length-prefixed segments from two encoded strings
		java.lang.String[] decoded;
		// Fills the twelve-slot string table from which the unit constants and the exception
		// messages are taken.
		decoded = new java.lang.String[12];
		int decodedCount = 0;
		java.lang.String encoded = "";
		int encodedLen = "".length();
		int length = 6;
		int offset = -1;
		int rot = 109;
		boolean secondTable = false;
		if (encoded.length() != 0) while (true) {
			offset += 1;
			char[] char_array = encoded.substring(offset, offset + length).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
					case 0: {
						key = 114;
						break;
					}
					case 1: {
						key = 46;
						break;
					}
					case 2: {
						key = 93;
						break;
					}
					case 3: {
						key = 76;
						break;
					}
					case 4: {
						key = 58;
						break;
					}
					case 5: {
						key = 60;
						break;
					}
					default: {
						key = 68;
						break;
					}
				}
				char_array[i] = (char) (char_array[i] ^ (rot ^ key));
				i++;
			} while (i < char_array.length);
			decoded[decodedCount++] = new java.lang.String(char_array).intern();
			offset += length;
			if (offset < encodedLen) {
				length = encoded.charAt(offset);
				continue;
			}
			if (secondTable) {
				break;
			}
			encoded = "";
			encodedLen = "".length();
			length = 7;
			offset = -1;
			rot = 125;
			secondTable = true;
		}

		strings = decoded;
		java.lang.String[] strings2 = strings;
		// The texts stored here are the values addToCalendar matches, so they define which
		// timeframeUnit strings relative mode accepts.
		secondUnit = new SortableName(strings2[10]);
		minuteUnit = new SortableName(strings2[8]);
		hourUnit = new SortableName(strings2[7]);
		dayUnit = new SortableName(strings2[2]);
		weekUnit = new SortableName(strings2[4]);
		monthUnit = new SortableName(strings2[0]);
		yearUnit = new SortableName(strings2[3]);
		// These three codes are distinct and nonzero, which keeps a newly built instance outside
		// every mode.
		dayType = 1;
		rangeType = 2;
		relativeType = 3;
	}
}
