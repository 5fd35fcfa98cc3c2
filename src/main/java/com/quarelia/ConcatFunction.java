/*
 * The expression function "concat": it joins the string forms of its evaluated arguments in order
 * and skips null ones. It always resolves to String and takes one or more arguments.
 */
package com.quarelia;

import java.util.List;

/**
 * The function that writes its arguments one after another; missing ones are left out.
 */
public class ConcatFunction implements Function2<String> {

	@Override
	public String getName() {
		return "concat";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return String.class;
	}

	@Override
	public String evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		StringBuilder result = new StringBuilder();
		// For example, arguments {"a", null, 1} give "a1".
		for (Object argument : arguments)
			if (argument != null)
				result.append(argument);
		return result.toString();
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
