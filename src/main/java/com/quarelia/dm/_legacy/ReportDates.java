package com.quarelia.dm._legacy;

import java.util.Calendar;

/**
 * The dates of the campaign-report service's requests: the service takes a report's start and end as calendars.
 */
public class ReportDates {

	/** The calendar of the given time (milliseconds since 1970), in the default time zone. */
	public static Calendar fromMillis(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar;
	}
}
