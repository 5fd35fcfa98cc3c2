package com.quarelia;

import java.util.List;

/**
 * The function that is true where all its arguments are true; no value where one is missing.
 */
public class AndFunction implements Function2<Boolean> {

	@Override
	public String getName() {
		return "and";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return Boolean.class;
	}

	@Override
	public Boolean evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		for (Object argument : arguments)
			if (argument == null)
				return null;
		for (Object argument : arguments)
			if (!((Boolean) argument).booleanValue())
				return Boolean.FALSE;
		return Boolean.TRUE;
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
