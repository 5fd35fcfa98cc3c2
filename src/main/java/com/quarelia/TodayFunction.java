/*
 * Implements the "today" expression function, which takes no arguments and always has the type
 * Date.
 */
package com.quarelia;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The function that takes no argument and gives the start of the current day.
 */
public class TodayFunction implements Function2<Date> {

	@Override
	public String getName() {
		return "today";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return Date.class;
	}

	@Override
	public Date evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		// Uses the default time zone and locale, then clears the time fields; 14:35:10.250 today
		// becomes 00:00:00.000 today.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	@Override
	public boolean acceptsArgCount(int count) {
		// Only an empty argument list is accepted, so today(x) is rejected.
		return count == 0;
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
