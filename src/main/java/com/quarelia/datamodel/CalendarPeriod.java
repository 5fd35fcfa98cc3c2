package com.quarelia.datamodel;

import java.util.Calendar;

/**
 * The unit that a date sequence steps by, with the {@link Calendar} field that it adds to.
 */
public enum CalendarPeriod {
	SECOND(Calendar.SECOND),
	MINUTE(Calendar.MINUTE),
	HOUR(Calendar.HOUR_OF_DAY),
	DAY(Calendar.DAY_OF_MONTH),
	WEEK(Calendar.WEEK_OF_YEAR),
	MONTH(Calendar.MONTH),
	YEAR(Calendar.YEAR);

	public final int calendarField;

	CalendarPeriod(int calendarField) {
		this.calendarField = calendarField;
	}
}
