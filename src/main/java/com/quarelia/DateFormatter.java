package com.quarelia;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.quarelia.util.DateFormatCache;

/**
 * A format for dates.
 */
@RetainedMarker
public class DateFormatter {
	private static com.quarelia.bean.Bean[] descriptors;
	static {
		if (getDescriptors() == null) {
			setDescriptors(new com.quarelia.bean.Bean[2]);
		}
	}

	/**
	 * Formats a Date value.
	 *
	 * @param date The date to be formatted.
	 * @return The formatted date string.
	 */
	public static String formatDate(long date) {
		return dateFormat().format(new Date(date));
	}

	/**
	 * The system date-time format.
	 *
	 * @return The date format.
	 */
	public static SimpleDateFormat dateFormat() {
		return DateFormatCache.getSystemDateTimeFormat();
	}

	/**
	 * The date formats of a locale, in the system's time zone.
	 *
	 * @param locale The locale.
	 * @return The cache of the locale's formats.
	 */
	public static DateFormatCache forLocale(Locale locale) {
		return DateFormatCache.forLocale(locale);
	}

	/**
	 * Set the descriptors instance to a value.
	 *
	 * @param descriptors The new descriptors instance.
	 */
	public static void setDescriptors(com.quarelia.bean.Bean[] descriptors) {
		DateFormatter.descriptors = descriptors;
	}

	/**
	 * Get the descriptors instance.
	 *
	 * @return The current descriptors instance.
	 */
	public static com.quarelia.bean.Bean[] getDescriptors() {
		return descriptors;
	}
}
