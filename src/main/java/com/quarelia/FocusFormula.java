package com.quarelia;

import java.util.List;

/**
 * The workflow formula that keeps a value in focus where a condition holds: focus(condition, value) gives the value
 * where the condition is true, else null.
 */
public class FocusFormula implements Function2<Object> {

	public FocusFormula() {
	}

	@Override
	public String getName() {
		return "focus";
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		return count == 2;
	}

	@Override
	public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) throws TypeResolutionException {
		final Class cls = arguments.get(1).getMespType();
		return cls == null ? Object.class : cls;
	}

	@Override
	public Object evaluate(final Object[] arguments, final ExpressionNode node) {
		return Boolean.TRUE.equals(arguments[0]) ? arguments[1] : null;
	}
}
