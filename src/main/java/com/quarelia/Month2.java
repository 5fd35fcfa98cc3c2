package com.quarelia;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A month of the date picker's month spinner, tied to its {@link Calendar} month constant.
 */
public enum Month2 {
	JANUARY(Calendar.JANUARY),
	FEBRUARY(Calendar.FEBRUARY),
	MARCH(Calendar.MARCH),
	APRIL(Calendar.APRIL),
	MAY(Calendar.MAY),
	JUNE(Calendar.JUNE),
	JULY(Calendar.JULY),
	AUGUST(Calendar.AUGUST),
	SEPTEMBER(Calendar.SEPTEMBER),
	OCTOBER(Calendar.OCTOBER),
	NOVEMBER(Calendar.NOVEMBER),
	DECEMBER(Calendar.DECEMBER);

	/** The month as {@link Calendar#MONTH} counts it (zero based). */
	public final int javaCalendarMonthConstant;

	Month2(int javaCalendarMonthConstant) {
		this.javaCalendarMonthConstant = javaCalendarMonthConstant;
	}

	/** The month of the given {@link Calendar#MONTH} value. */
	public static Month2 fromCalendarMonth(int month) {
		for (Month2 m : values()) {
			if (m.javaCalendarMonthConstant == month) {
				return m;
			}
		}
		throw new IllegalArgumentException(String.valueOf(month));
	}

	/** The month's name in the default locale, as the spinner shows it. */
	@Override
	public String toString() {
		return DateFormatSymbols.getInstance().getMonths()[javaCalendarMonthConstant];
	}
}
