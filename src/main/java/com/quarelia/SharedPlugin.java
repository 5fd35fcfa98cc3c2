package com.quarelia;

import java.util.List;

/**
 * The function of the formula pipeline that gives the value its arguments share: the one value where all the
 * arguments that are not missing (null) are equal, else null. Numbers are compared as doubles.
 */
public class SharedPlugin implements Function2<Object> {

	public SharedPlugin() {
	}

	@Override
	public String getName() {
		return "shared";
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		return count > 0;
	}

	@Override
	public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) throws TypeResolutionException {
		Class common = null;
		for (final TreeNode2 argument : arguments) {
			Class cls = argument.getMespType();
			if (cls == null)
				continue;
			if (ValueType2.NUMBER_REQUIREMENT.accepts(cls))
				cls = Double.class;
			if (common == null)
				common = cls;
			else if (common != cls)
				return Object.class;
		}
		return common == null ? Object.class : common;
	}

	@Override
	public Object evaluate(final Object[] arguments, final ExpressionNode node) {
		Object shared = null;
		for (Object argument : arguments) {
			if (argument == null)
				continue;
			if (argument instanceof Number)
				argument = ((Number) argument).doubleValue();
			if (shared == null)
				shared = argument;
			else if (!shared.equals(argument))
				return null;
		}
		return shared;
	}
}
