package com.quarelia;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The function that gives the quarter of the year of a date (1 to 4); no value where the date is missing.
 */
public class QuarterFunction implements Function2<Long> {

	@Override
	public String getName() {
		return "quarter";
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
		return Long.valueOf(calendar.get(Calendar.MONTH) / 3 + 1);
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
