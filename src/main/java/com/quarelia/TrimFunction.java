/*
 * A one-argument formula function named trim whose result type is always String; it returns its
 * text argument without its leading and trailing white space.
 */
package com.quarelia;

import java.util.List;

/**
 * The function that gives a text without its leading and trailing white space.
 */
public class TrimFunction implements Function2<String> {

	@Override
	public String getName() {
		return "trim";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return String.class;
	}

	@Override
	public String evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		// A null argument gives null instead of failing on the cast and the trim.
		if (arguments[0] == null)
			return null;
		return ((String) arguments[0]).trim();
	}

	@Override
	public boolean acceptsArgCount(int count) {
		return count == 1;
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
