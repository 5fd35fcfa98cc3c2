package com.quarelia;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The function that gives the year of a date; no value where the date is missing.
 */
public class YearFunction implements Function2<Long> {

	@Override
	public String getName() {
		return "year";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return Long.class;
	}

	@Override
	public Long evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		if (arguments[0] == null)
			return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime((Date) arguments[0]);
		return Long.valueOf(calendar.get(Calendar.YEAR));
	}

	@Override
	public boolean acceptsArgCount(int count) {
		return count == 1;
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
