/*
 * Keeps a locale, a time zone and week rules as three plain strings, so they can be stored,
 * compared and copied as a bean, and rebuilds a FormatSettings from them on demand. The
 * FormatSettings constructor writes the strings from live settings, and resolve reads them back,
 * putting a default in place of any part that does not resolve. forLocale and the copy members
 * produce independent objects, because only immutable strings are copied.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;

import java.util.Locale;
import java.util.TimeZone;

public class RegionalSettings extends Bean<RegionalSettings> {
	
	/**
	 * Written from Locale.toString(), for example "en_US", and read back through
	 * LocaleNames.getLocale.
	 */
	public String localeID;
	/**
	 * A TimeZone id such as "UTC", looked up again through TimeZones.findTimeZone.
	 */
	public String timezoneID;
	/**
	 * The compact string form of the week rules, parsed back by WeekRules.parseRequired in
	 * resolve.
	 */
	public String calendarWeekStartID;
	
	public RegionalSettings() {
	}
	
	public RegionalSettings(final FormatSettings rf) {
		this.localeID = rf.locale.toString();
		this.timezoneID = rf.timeZone.getID();
		this.calendarWeekStartID = rf.format.toCompactString();
	}
	
	/** The settings of this machine. */
	public static RegionalSettings system() {
		return new RegionalSettings(FormatSettings.system());
	}

	/** A copy of these settings with the locale. */
	public RegionalSettings forLocale(final Locale locale) {
		// Copies all three ids, then replaces only the locale.
		final RegionalSettings copy = new RegionalSettings(this, null);
		copy.localeID = locale.toString();
		return copy;
	}

	public FormatSettings resolve() {
		Locale locale = LocaleNames.getLocale(localeID);
		// When the id yields no locale, the default from Locales is used.
		if (locale==null) locale = Locales.getDefault();
		
		TimeZone timeZone = TimeZones.findTimeZone(timezoneID);
		// An id that finds no time zone falls back to SystemTimeZones.system2().
		if (timeZone==null) timeZone = SystemTimeZones.system2();
		
		WeekRules rules = WeekRules.parseRequired(calendarWeekStartID);
		// Rules that fail to parse fall back to those of the locale. This is why the locale, with
		// its own fallback, is resolved first.
		if (rules==null) rules = WeekRules.forLocale(locale);
				
		return new FormatSettings(locale, timeZone, rules);
	}

	/** The format of numbers in these settings' locale (a chart's value labels use it). */
	public java.text.Format getSystemFormat() {
		// Resolves all three settings on every call but uses only the locale.
		return java.text.NumberFormat.getInstance(resolve().locale);
	}

	@Override
	@GeneratedMember
	public boolean contentEquals(Bean obj, NestedFilter filterForNested) {
		RegionalSettings other = (RegionalSettings) obj;
		if (localeID != other.localeID && (localeID == null || other.localeID == null || !localeID.equals(other.localeID))) {
			return false;
		}
		if (timezoneID != other.timezoneID
				&& (timezoneID == null || other.timezoneID == null || !timezoneID.equals(other.timezoneID))) {
			return false;
		}
		if (calendarWeekStartID != other.calendarWeekStartID && (calendarWeekStartID == null
				|| other.calendarWeekStartID == null || !calendarWeekStartID.equals(other.calendarWeekStartID))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean fieldsEqual(Bean obj) {
		RegionalSettings other = (RegionalSettings) obj;
		if (localeID != other.localeID && (localeID == null || other.localeID == null || !localeID.equals(other.localeID))) {
			return false;
		}
		if (timezoneID != other.timezoneID
				&& (timezoneID == null || other.timezoneID == null || !timezoneID.equals(other.timezoneID))) {
			return false;
		}
		if (calendarWeekStartID != other.calendarWeekStartID && (calendarWeekStartID == null
				|| other.calendarWeekStartID == null || !calendarWeekStartID.equals(other.calendarWeekStartID))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Combines the three ids in field order with a multiplier of 31, using 0 for null. This
		// keeps equal field values producing equal hashes, as fieldsEqual requires.
		return ((1 * 31 + (localeID == null ? 0 : localeID.hashCode())) * 31
				+ (timezoneID == null ? 0 : timezoneID.hashCode())) * 31
				+ (calendarWeekStartID == null ? 0 : calendarWeekStartID.hashCode());
	}

	public RegionalSettings(RegionalSettings copyFrom, CopyMarker marker) {
		localeID = copyFrom.localeID;
		timezoneID = copyFrom.timezoneID;
		calendarWeekStartID = copyFrom.calendarWeekStartID;
	}

	@GeneratedMember
	protected void assignFrom(RegionalSettings copyFrom) {
		localeID = copyFrom.localeID;
		timezoneID = copyFrom.timezoneID;
		calendarWeekStartID = copyFrom.calendarWeekStartID;
	}

	@Override
	@GeneratedMember
	public Bean copy() {
		return new RegionalSettings(this, null);
	}
	
}
