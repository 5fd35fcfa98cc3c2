/*
 * The formula function replace, which takes exactly three arguments and always has the type
 * String.
 */
package com.quarelia;

import java.util.List;

/**
 * The function replace(text, old, new): the text with each occurrence of old written as new.
 */
public class ReplaceFunction implements Function2<String> {

	@Override
	public String getName() {
		return "replace";
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		return String.class;
	}

	@Override
	public String evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		// A null text or null old value makes the result null.
		if (arguments[0] == null || arguments[1] == null)
			return null;
		// A null new value deletes each match, so replace("a-b", "-", null) gives "ab"; an empty
		// old value puts the new value between every character.
		return ((String) arguments[0]).replace((String) arguments[1], arguments[2] == null ? "" : (String) arguments[2]);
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
