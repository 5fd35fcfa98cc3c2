package com.quarelia;

import java.util.List;

/**
 * The formula function ceil(x): the smallest whole number not below x (null stays null). The formula pipeline registers it as LabelFactory; the query API renders it as SQL ceil (CeilFunction).
 */
public class CeilFunctionDef implements Function2<Double>, RenderableFunction {

	@Override
	public String getName() {
		return "ceil";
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
		return Math.ceil(((Number) arguments[0]).doubleValue());
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
