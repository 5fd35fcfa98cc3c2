package com.quarelia;

import java.util.List;

/**
 * The function that turns a truth value round; no value where it is missing.
 */
public class NotFunction implements Function2<Boolean> {

	@Override
	public String getName() {
		return "not";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return Boolean.class;
	}

	@Override
	public Boolean evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		if (arguments[0] == null)
			return null;
		return Boolean.valueOf(!((Boolean) arguments[0]).booleanValue());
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
