/*
 * Implements the formula function dateformat: it always types as String, takes exactly two
 * arguments, and writes the first argument as a date with a SimpleDateFormat built from the
 * second, in the default locale and time zone.
 */
package com.quarelia;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The function dateformat(date, pattern): the date written in the pattern (as SimpleDateFormat reads it).
 */
public class DateFormatFunction implements Function2<String> {

	@Override
	public String getName() {
		return "dateformat";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return String.class;
	}

	@Override
	public String evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		// Either argument being null yields null.
		if (arguments[0] == null || arguments[1] == null)
			return null;
		// A new format is built on each call, so no SimpleDateFormat instance is shared between
		// evaluations.
		return new SimpleDateFormat((String) arguments[1]).format((Date) arguments[0]);
	}

	@Override
	public boolean acceptsArgCount(int count) {
		return count == 2;
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
