package com.quarelia;

import java.util.List;

/**
 * The workflow formula that styles a text for display: style(text, css) gives the text as HTML (which Swing labels
 * render) in a span with the given CSS style; the text is escaped. Null stays null.
 */
public class StyleFormula implements Function2<String> {

	public StyleFormula() {
	}

	@Override
	public String getName() {
		return "style";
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
		if (arguments[0] == null)
			return null;
		final String style = arguments[1] == null ? "" : escape(arguments[1].toString());
		return "<html><span style=\"" + style + "\">" + escape(arguments[0].toString()) + "</span></html>";
	}

	private static String escape(final String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
