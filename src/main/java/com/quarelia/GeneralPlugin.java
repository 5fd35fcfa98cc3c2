package com.quarelia;

import java.math.BigDecimal;
import java.util.List;

/**
 * The function of the formula pipeline that writes a value as text in the general format: a number in plain
 * decimals without an exponent or trailing zeros, any other value as its text; null stays null.
 */
public class GeneralPlugin implements Function2<String> {

	public GeneralPlugin() {
	}

	@Override
	public String getName() {
		return "general";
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
		if (value instanceof Double || value instanceof Float) {
			final double number = ((Number) value).doubleValue();
			if (Double.isNaN(number) || Double.isInfinite(number))
				return String.valueOf(number);
			return (value instanceof Float ? new BigDecimal(value.toString()) : BigDecimal.valueOf(number)).stripTrailingZeros().toPlainString();
		}
		if (value instanceof BigDecimal)
			return ((BigDecimal) value).stripTrailingZeros().toPlainString();
		return value.toString();
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
