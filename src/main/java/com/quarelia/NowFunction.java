package com.quarelia;

import java.util.Date;
import java.util.List;

/**
 * The function that takes no argument and gives the current date and time.
 */
public class NowFunction implements Function2<Date> {

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return Date.class;
	}

	@Override
	public Date evaluate(Object[] arguments, ExpressionNode node) {
		return new Date();
	}

	@Override
	public boolean acceptsArgCount(int count) {
		return count == 0;
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
