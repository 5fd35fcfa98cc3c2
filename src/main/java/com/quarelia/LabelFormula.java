package com.quarelia;

import java.util.List;

/**
 * The workflow formula that gives a value as a label shows it: label(value) writes a number in the evaluator's
 * decimal format and any other value as its text; null stays null.
 */
public class LabelFormula implements Function2<String> {

	@Override
	public String getName() {
		return "label";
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
		final Object value = arguments[0];
		if (value == null)
			return null;
		if (value instanceof Number && node.context != null)
			return node.context.getDecimalFormat().format(value);
		return value.toString();
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
