package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The workflow formula that sorts the items of a separated text list: sort(text, [separator]) gives the items in
 * ascending order (case ignored), joined by the same separator; the separator is a comma by default, and items are
 * trimmed. Null stays null.
 */
public class SortFormula implements Function2<String> {

	public SortFormula() {
	}

	@Override
	public String getName() {
		return "sort";
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		return count == 1 || count == 2;
	}

	@Override
	public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) throws TypeResolutionException {
		return String.class;
	}

	@Override
	public String evaluate(final Object[] arguments, final ExpressionNode node) {
		if (arguments[0] == null)
			return null;
		final String separator = arguments.length > 1 && arguments[1] != null ? arguments[1].toString() : ",";
		final List<String> items = new ArrayList<String>();
		for (final String item : arguments[0].toString().split(Pattern.quote(separator), -1))
			items.add(item.trim());
		items.sort(String.CASE_INSENSITIVE_ORDER);
		return String.join(separator, items);
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
