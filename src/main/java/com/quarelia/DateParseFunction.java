package com.quarelia;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The function dateparse(text, pattern): the date that the text gives in the pattern (as SimpleDateFormat reads it); fails where the text does not fit.
 */
public class DateParseFunction implements Function2<Date> {

	@Override
	public String getName() {
		return "dateparse";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return Date.class;
	}

	@Override
	public Date evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		if (arguments[0] == null || arguments[1] == null)
			return null;
		return new SimpleDateFormat((String) arguments[1]).parse((String) arguments[0]);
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
