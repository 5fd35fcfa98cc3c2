/*
 * Implements the formula function dateadd: it always types as Date, takes exactly two arguments,
 * and moves the first argument by the second as a whole count of days through a Calendar.
 */
package com.quarelia;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The function dateadd(date, days): the date moved on by a count of days (back where negative).
 */
public class DateAddFunction implements Function2<Date> {

	@Override
	public String getName() {
		return "dateadd";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return Date.class;
	}

	@Override
	public Date evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		// A null date or a null count gives null rather than an exception.
		if (arguments[0] == null || arguments[1] == null)
			return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime((Date) arguments[0]);
		// The count is cut to an int, so 1.9 adds one day; Calendar.add rolls over months and
		// years, so January 31 plus 1 gives February 1.
		calendar.add(Calendar.DAY_OF_MONTH, ((Number) arguments[1]).intValue());
		return calendar.getTime();
	}

	@Override
	public boolean acceptsArgCount(int count) {
		return count == 2;
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
