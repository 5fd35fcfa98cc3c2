package com.quarelia;

import java.util.List;

/**
 * The workflow formula that selects a result by a value: select(value, match1, result1, match2, result2, ...,
 * [default]) gives the result of the first match equal to the value (numbers compared as doubles), else the default
 * (null where there is none).
 */
public class SelectFormula implements Function2<Object> {

	public SelectFormula() {
	}

	@Override
	public String getName() {
		return "select";
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		return count >= 3;
	}

	@Override
	public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) throws TypeResolutionException {
		Class common = null;
		for (int i = 2; i < arguments.size(); i += 2) {
			final Class cls = arguments.get(i).getMespType();
			if (cls == null)
				continue;
			if (common == null)
				common = cls;
			else if (common != cls)
				return Object.class;
		}
		if (arguments.size() % 2 == 0) {
			final Class cls = arguments.get(arguments.size() - 1).getMespType();
			if (cls != null && common != null && common != cls)
				return Object.class;
			if (common == null)
				common = cls;
		}
		return common == null ? Object.class : common;
	}

	@Override
	public Object evaluate(final Object[] arguments, final ExpressionNode node) {
		final Object value = arguments[0];
		int i = 1;
		for (; i + 1 < arguments.length; i += 2) {
			if (matches(value, arguments[i]))
				return arguments[i + 1];
		}
		return i < arguments.length ? arguments[i] : null;
	}

	private static boolean matches(final Object value, final Object match) {
		if (value == null || match == null)
			return value == match;
		if (value instanceof Number && match instanceof Number)
			return ((Number) value).doubleValue() == ((Number) match).doubleValue();
		return value.equals(match);
	}
}
