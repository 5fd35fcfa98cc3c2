package com.quarelia.datamodel;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The duration unit values that the data model tells apart.
 */
public enum DurationUnit {
	DAY(TimeUnit.DAYS, Calendar.DAY_OF_MONTH),
	HOUR(TimeUnit.HOURS, Calendar.HOUR_OF_DAY),
	MINUTE(TimeUnit.MINUTES, Calendar.MINUTE),
	MONTH(null, Calendar.MONTH),
	SECOND(TimeUnit.SECONDS, Calendar.SECOND),
	WEEK(null, Calendar.WEEK_OF_YEAR),
	YEAR(null, Calendar.YEAR);

	/** The unit of fixed length that measures this one, or null where its length varies or no such unit exists. */
	public final TimeUnit timeUnit;

	/** The {@link Calendar} field that counts this unit. */
	private final int calendarField;

	DurationUnit(TimeUnit timeUnit, int calendarField) {
		this.timeUnit = timeUnit;
		this.calendarField = calendarField;
	}

	/** Moves the calendar on by the given number of this unit (back where it is negative). */
	public void addTo(Calendar calendar, int amount) {
		calendar.add(calendarField, amount);
	}
}
