package com.quarelia;

import java.util.List;

/**
 * The function if(condition, then, else): the second argument where the condition is true, else the third.
 */
public class IfFunction implements Function2<Object> {

	@Override
	public String getName() {
		return "if";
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
		return ((Boolean) arguments[0]).booleanValue() ? arguments[1] : arguments[2];
	}

	@Override
	public boolean acceptsArgCount(int count) {
		return count == 3;
	}
}
