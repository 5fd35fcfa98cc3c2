package com.quarelia.util;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The format settings (locale, time zone, week rules) that a date format is kept under in {@link DateFormatCache}
 * (DateFormatCache.forKey), under the name TimestampEntry takes them by.
 */
public class DateFormatKey extends FormatSettings {

	public DateFormatKey(Locale locale, TimeZone timeZone, WeekRules weekRules) {
		super(locale, timeZone, weekRules);
	}
}
