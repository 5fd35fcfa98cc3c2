package com.quarelia;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The workflow formula that writes a value as text in the given pattern: a number in a decimal pattern, a date in
 * a date pattern, any other value as its text; null stays null.
 */
public class FormatFormula implements Function2<String> {

	public FormatFormula() {
	}

	@Override
	public String getName() {
		return "format";
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		return count == 2;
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
		if (arguments[1] == null)
			return value.toString();
		final String pattern = arguments[1].toString();
		if (value instanceof Number)
			return new DecimalFormat(pattern).format(value);
		if (value instanceof Date)
			return new SimpleDateFormat(pattern).format((Date) value);
		return value.toString();
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
