/*
 * Formula function isnull: it takes exactly one argument and always yields a Boolean, true only
 * when that argument is null.
 */
package com.quarelia;

import java.util.List;

/**
 * The function that tells whether its argument has no value.
 */
public class IsNullFunction implements Function2<Boolean> {

	@Override
	public String getName() {
		return "isnull";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return Boolean.class;
	}

	@Override
	public Boolean evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		// Reads index 0 alone, as acceptsArgCount admits a count of one only.
		return Boolean.valueOf(arguments[0] == null);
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
