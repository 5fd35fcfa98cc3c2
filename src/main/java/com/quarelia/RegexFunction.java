/*
 * The two-argument expression function regex(text, pattern) always resolves to Boolean. It yields
 * null when either argument is null, else whether the pattern occurs in the text.
 */
package com.quarelia;

import java.util.List;
import java.util.regex.Pattern;

/**
 * The function regex(text, pattern): whether the regular expression is found in the text.
 */
public class RegexFunction implements Function2<Boolean> {

	@Override
	public String getName() {
		return "regex";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return Boolean.class;
	}

	@Override
	public Boolean evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		if (arguments[0] == null || arguments[1] == null)
			return null;
		// find() matches anywhere, so regex("abc", "b") is true, and the pattern is compiled again
		// on every call.
		return Boolean.valueOf(Pattern.compile((String) arguments[1]).matcher((String) arguments[0]).find());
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
