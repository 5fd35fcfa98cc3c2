/*
 * Query function "coalesce": it returns the first non-null argument, typed after the first
 * argument.
 */
package com.quarelia;

import java.util.List;

/**
 * The function that gives the first of its arguments that has a value.
 */
public class CoalesceFunction implements Function2<Object> {

	@Override
	public String getName() {
		return "coalesce";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		try {
			// The result type comes from the first argument alone; a compile failure there is
			// rethrown as a type-resolution failure.
			return arguments.get(0).getMespType();
		} catch (CompileException ex) {
			throw new TypeResolutionException(ex.getMessage(), ex);
		}
	}

	@Override
	public Object evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		// Arguments are tried left to right: (null, 5, 7) gives 5, and all-null arguments give
		// null.
		for (Object argument : arguments)
			if (argument != null)
				return argument;
		return null;
	}

	@Override
	public boolean acceptsArgCount(int count) {
		// Zero arguments are refused; any count of one or more is accepted.
		return count > 0;
	}
}
