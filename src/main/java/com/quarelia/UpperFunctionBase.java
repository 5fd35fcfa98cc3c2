package com.quarelia;

import java.util.List;

/**
 * The formula function upper(text): the text in capitals (null stays null); the query API renders it as SQL upper (UpperFunction, which extends it).
 */
public class UpperFunctionBase implements Function2<String>, RenderableFunction {

	@Override
	public String getName() {
		return "upper";
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		return count == 1;
	}

	@Override
	public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) throws TypeResolutionException {
		return String.class;
	}

	@Override
	public String evaluate(final Object[] arguments, final ExpressionNode node) {
		if (arguments[0] == null)
			return null;
		return arguments[0].toString().toUpperCase();
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
