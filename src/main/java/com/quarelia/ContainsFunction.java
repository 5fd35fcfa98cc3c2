/*
 * The two-argument expression function contains: its declared type is always Boolean, and
 * evaluation tests whether the first string holds the second.
 */
package com.quarelia;

import java.util.List;

/**
 * The function contains(text, part): whether the text holds the part.
 */
public class ContainsFunction implements Function2<Boolean> {

	@Override
	public String getName() {
		return "contains";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return Boolean.class;
	}

	@Override
	public Boolean evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		// Either argument being null yields null rather than false.
		if (arguments[0] == null || arguments[1] == null)
			return null;
		// Both arguments are cast to String, so contains("abc", "b") gives true.
		return Boolean.valueOf(((String) arguments[0]).contains((String) arguments[1]));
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
