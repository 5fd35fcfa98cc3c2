/*
 * Joins the non-null arguments after the first into one string, with the first argument's text
 * between them.
 */
package com.quarelia;

import java.util.List;

/**
 * The function join(separator, value1, value2, ...): the values that are there, written one after another with the separator between them.
 */
public class JoinFunction implements Function2<String> {

	@Override
	public String getName() {
		return "join";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return String.class;
	}

	@Override
	public String evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		// A null separator joins the values with nothing between them.
		String separator = arguments[0] == null ? "" : arguments[0].toString();
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for (int i = 1; i < arguments.length; i++) {
			if (arguments[i] == null)
				continue;
			// Skipped nulls don't clear the first flag, so join(",", null, "a", "b") gives "a,b"
			// with no leading separator.
			if (!first)
				result.append(separator);
			result.append(arguments[i]);
			first = false;
		}
		return result.toString();
	}

	@Override
	public boolean acceptsArgCount(int count) {
		// This needs a separator and at least one value; join(",", "a") gives "a".
		return count > 1;
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
