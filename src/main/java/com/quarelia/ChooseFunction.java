package com.quarelia;

import java.util.List;

/**
 * The function choose(n, value1, value2, ...): the n-th value (counted from 1); no value where n is out of range.
 */
public class ChooseFunction implements Function2<Object> {

	@Override
	public String getName() {
		return "choose";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		try {
			return arguments.get(1).getMespType();
		} catch (CompileException ex) {
			throw new TypeResolutionException(ex.getMessage(), ex);
		}
	}

	@Override
	public Object evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		if (arguments[0] == null)
			return null;
		int index = ((Number) arguments[0]).intValue();
		if (index < 1 || index >= arguments.length)
			return null;
		return arguments[index];
	}

	@Override
	public boolean acceptsArgCount(int count) {
		return count > 1;
	}
}
