package com.quarelia;

import java.util.List;
import java.util.regex.Pattern;

/**
 * The function split(text, separator, n): the n-th part (counted from 1) of the text cut at each separator; no value where there are fewer parts.
 */
public class SplitFunction implements Function2<String> {

	@Override
	public String getName() {
		return "split";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return String.class;
	}

	@Override
	public String evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		if (arguments[0] == null || arguments[1] == null || arguments[2] == null)
			return null;
		String[] parts = ((String) arguments[0]).split(Pattern.quote((String) arguments[1]), -1);
		int index = ((Number) arguments[2]).intValue();
		if (index < 1 || index > parts.length)
			return null;
		return parts[index - 1];
	}

	@Override
	public boolean acceptsArgCount(int count) {
		return count == 3;
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
