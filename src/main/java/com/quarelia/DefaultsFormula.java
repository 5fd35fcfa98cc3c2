package com.quarelia;

import java.util.List;

/**
 * The workflow formula that fills in a default: defaults(value, default) gives the value, or the default where the
 * value is missing (null or empty text).
 */
public class DefaultsFormula implements Function2<Object> {

	public DefaultsFormula() {
	}

	@Override
	public String getName() {
		return "defaults";
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		return count == 2;
	}

	@Override
	public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) throws TypeResolutionException {
		final Class first = arguments.get(0).getMespType();
		final Class second = arguments.get(1).getMespType();
		if (first == null)
			return second == null ? Object.class : second;
		return second == null || second == first ? first : Object.class;
	}

	@Override
	public Object evaluate(final Object[] arguments, final ExpressionNode node) {
		final Object value = arguments[0];
		if (value == null || (value instanceof String && ((String) value).isEmpty()))
			return arguments[1];
		return value;
	}
}
