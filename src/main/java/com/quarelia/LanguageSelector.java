package com.quarelia;

import java.util.List;

/**
 * The formula function floor(x) of the formula pipeline: the largest whole number not above x (null stays null); the query API renders it as SQL floor (FloorFunction).
 */
public class LanguageSelector implements Function2<Double>, RenderableFunction {

	@Override
	public String getName() {
		return "floor";
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		return count == 1;
	}

	@Override
	public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) throws TypeResolutionException {
		final Class cls = arguments.get(0).getMespType();
		if (cls != null && !ValueType2.NUMBER_REQUIREMENT.accepts(cls))
			throw new TypeResolutionException();
		return Double.class;
	}

	@Override
	public Double evaluate(final Object[] arguments, final ExpressionNode node) {
		if (arguments[0] == null)
			return null;
		return Math.floor(((Number) arguments[0]).doubleValue());
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
