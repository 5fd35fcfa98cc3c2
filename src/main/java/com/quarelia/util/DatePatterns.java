/*
 * Returns the pattern strings of date, time and date-time formats. Each format is built by
 * DateFormats in the system time zone and read back with toPattern. There are three entry layers:
 * current-locale MEDIUM shortcuts, explicit-locale MEDIUM, and explicit-style current-locale. All
 * of them end in the three localized methods. DateFormatSymbols are also offered for the current
 * locale or the fixed locale.
 */
package com.quarelia.util;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Locale;

public class DatePatterns {
	public static String defaultDatePattern() {
		return datePattern(Locales.current());
	}

	public static String defaultDateTimePattern() {
		return dateTimePattern(Locales.current());
	}

	public static String defaultTimePattern() {
		return timePattern(Locales.current());
	}

	public static String datePattern(Locale locale) {
		return localizedDatePattern(DateFormat.MEDIUM, locale);
	}

	public static String dateTimePattern(Locale locale) {
		return localizedDateTimePattern(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
	}

	public static String timePattern(Locale locale) {
		return localizedTimePattern(DateFormat.MEDIUM, locale);
	}

	public static String datePatternForStyle(int style) {
		return localizedDatePattern(style, Locales.current());
	}

	public static String dateTimePatternForStyles(int dateStyle, int timeStyle) {
		return localizedDateTimePattern(dateStyle, timeStyle, Locales.current());
	}

	public static String timePatternForStyle(int style) {
		return localizedTimePattern(style, Locales.current());
	}

	/**
	 * The style is one of DateFormat's style constants, as the callers pass DateFormat.MEDIUM or
	 * SHORT; it is handed unchanged to DateFormats.
	 */
	public static String localizedDatePattern(int style, Locale locale) {
		return DateFormats.dateFormatWithStyle(style, locale, SystemTimeZones.systemZone).toPattern();
	}

	public static String localizedDateTimePattern(int dateStyle, int timeStyle, Locale locale) {
		return DateFormats.dateTimeFormatWithStyles(dateStyle, timeStyle, locale, SystemTimeZones.systemZone).toPattern();
	}

	public static String localizedTimePattern(int style, Locale locale) {
		return DateFormats.timeFormatWithStyle(style, locale, SystemTimeZones.systemZone).toPattern();
	}

	/**
	 * Medium date with short time, in the locale passed in rather than the current one.
	 */
	public static String mediumDateShortTimePattern(Locale _default) {
		return DateFormats.dateTimeFormatWithStyles(DateFormat.MEDIUM, DateFormat.SHORT, _default, SystemTimeZones.systemZone).toPattern();
	}

	public static DateFormatSymbols dateFormatSymbols() {
		return new DateFormatSymbols(Locales.current());
	}

	/**
	 * Uses the fixed locale, so the symbols do not follow changes to the current locale.
	 */
	public static DateFormatSymbols fixedDateFormatSymbols() {
		return new DateFormatSymbols(Locales.fixedLocale);
	}
}
