package com.quarelia;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * The workflow formula that writes a value as text in the form that exports carry, whatever the locale: a number in
 * plain decimals (no grouping, no exponent, no trailing zeros), a date as ISO-8601 (UTC), any other value as its
 * text; null stays null.
 */
public class ExportFormula implements Function2<String> {

	public ExportFormula() {
	}

	@Override
	public String getName() {
		return "export";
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
			return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
		}
		if (value instanceof BigDecimal)
			return ((BigDecimal) value).stripTrailingZeros().toPlainString();
		if (value instanceof Date)
			return ((Date) value).toInstant().toString();
		return value.toString();
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
