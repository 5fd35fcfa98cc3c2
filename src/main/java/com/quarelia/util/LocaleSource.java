package com.quarelia.util;

import java.util.Calendar;
import java.util.Locale;

/**
 * The locales of {@link Locales}, under the name that part of their users use, with the week rules of a locale
 * as text (<code>firstDayOfWeek;minimalDaysInFirstWeek</code>).
 */
public class LocaleSource extends Locales {

	/** Case conversion of host names and keys. */
	public static final Locale LOWERCASE = Locale.ROOT;

	/** The locale in which names, such as those of time zones, are shown. */
	public static final Locale displayLocale = Locale.getDefault(Locale.Category.DISPLAY);

	public static final Locale uiLocale = Locale.getDefault(Locale.Category.DISPLAY);

	/** The week rules of weeks that start on Sunday, where any day of the new year starts the first week. */
	public static final String defaultSetting = Calendar.SUNDAY + ";1";

	private static int mode;

	private static int counter;

	protected LocaleSource() {
	}

	/**
	 * Answers the week rules of the current locale.
	 */
	public static String currentSetting() {
		final Calendar calendar = Calendar.getInstance(current());
		return calendar.getFirstDayOfWeek() + ";" + calendar.getMinimalDaysInFirstWeek();
	}

	/** The locale in which dates are formatted. */
	public static Locale getFormatLocale() {
		return current();
	}

	public static int getMode() {
		return mode;
	}

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(final int value) {
		counter = value;
	}
}
