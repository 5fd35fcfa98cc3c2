package com.quarelia;

import java.util.Date;
import java.util.List;

/**
 * The function that gives the milliseconds from 1 January 1970 (UTC) to a date; no value where the date is missing.
 */
public class EpochFunction implements Function2<Long> {

	@Override
	public String getName() {
		return "epoch";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return Long.class;
	}

	@Override
	public Long evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		if (arguments[0] == null)
			return null;
		return Long.valueOf(((Date) arguments[0]).getTime());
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
