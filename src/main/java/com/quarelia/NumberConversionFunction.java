package com.quarelia;

import java.util.List;

/**
 * The function that reads a number from a text; no value where the text is missing or blank.
 */
public class NumberConversionFunction implements Function2<Double> {

	@Override
	public String getName() {
		return "number";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return Double.class;
	}

	@Override
	public Double evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		if (arguments[0] == null)
			return null;
		if (arguments[0] instanceof Number)
			return Double.valueOf(((Number) arguments[0]).doubleValue());
		String text = arguments[0].toString().trim();
		if (text.isEmpty())
			return null;
		return Double.valueOf(text);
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
