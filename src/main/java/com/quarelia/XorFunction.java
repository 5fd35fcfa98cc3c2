package com.quarelia;

import java.util.List;

/**
 * The function that is true where an odd count of its arguments are true; no value where one is missing.
 */
public class XorFunction implements Function2<Boolean> {

	@Override
	public String getName() {
		return "xor";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return Boolean.class;
	}

	@Override
	public Boolean evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		boolean result = false;
		for (Object argument : arguments) {
			if (argument == null)
				return null;
			result ^= ((Boolean) argument).booleanValue();
		}
		return Boolean.valueOf(result);
	}

	@Override
	public boolean acceptsArgCount(int count) {
		return count > 0;
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
