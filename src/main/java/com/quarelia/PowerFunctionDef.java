package com.quarelia;

import java.util.List;

/**
 * The formula function power(base, exponent): the base raised to the exponent (null where either is null). The
 * formula pipeline registers it as Connective; the query API renders it as SQL power (PowerFunction).
 */
public class PowerFunctionDef implements Function2<Double>, RenderableFunction {

	@Override
	public String getName() {
		return "power";
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		return count == 2;
	}

	@Override
	public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) throws TypeResolutionException {
		for (final TreeNode2 argument : arguments) {
			final Class cls = argument.getMespType();
			if (cls != null && !ValueType2.NUMBER_REQUIREMENT.accepts(cls))
				throw new TypeResolutionException();
		}
		return Double.class;
	}

	@Override
	public Double evaluate(final Object[] arguments, final ExpressionNode node) {
		if (arguments[0] == null || arguments[1] == null)
			return null;
		return Math.pow(((Number) arguments[0]).doubleValue(), ((Number) arguments[1]).doubleValue());
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
