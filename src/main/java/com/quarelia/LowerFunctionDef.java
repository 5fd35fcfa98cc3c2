package com.quarelia;

import java.util.List;
import java.util.Locale;

/**
 * The formula function lower(text): the text in small letters (null stays null). The formula pipeline registers it as BaseFunction3; the query API renders it as SQL lower (LowerFunction).
 */
public class LowerFunctionDef implements Function2<String>, RenderableFunction {

	@Override
	public String getName() {
		return "lower";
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
		if (arguments[0] == null)
			return null;
		return arguments[0].toString().toLowerCase(Locale.ROOT);
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
