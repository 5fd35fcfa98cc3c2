package com.quarelia.dm._legacy;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes the parameters of a form request ({@link AbstractFormRequest#buildParams}): the ids of its dimensions, the
 * ids of its items and its dates.
 */
final class FormUtils {

	/** The form of the dates that a request sends. */
	private static final String DATE_PATTERN = "yyyy-MM-dd";

	private FormUtils() {
	}

	/** The ids of the dimensions that the request is broken down by, separated by ";"; empty where there are none. */
	static String joinFilters(final TypedReportItem[] filters) {
		final StringBuilder text = new StringBuilder();
		if (filters != null) {
			for (final TypedReportItem filter : filters) {
				if (text.length() > 0) {
					text.append(';');
				}
				text.append(filter.entityId);
			}
		}
		return text.toString();
	}

	/** The ids of the items, separated by ","; empty where there are none. */
	static String joinIds(final ReportGroupSet[] items) {
		final StringBuilder text = new StringBuilder();
		if (items != null) {
			for (final ReportGroupSet item : items) {
				if (text.length() > 0) {
					text.append(',');
				}
				text.append(item.entityId);
			}
		}
		return text.toString();
	}

	/** The time zone in which the request's dates are given: this machine's. */
	static TimeZone getTimeZone() {
		return TimeZone.getDefault();
	}

	/** The form of the request's dates, in the time zone. */
	static SimpleDateFormat createDateFormat(final TimeZone timeZone) {
		final SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.ROOT);
		format.setTimeZone(timeZone);
		return format;
	}
}
