package com.quarelia;

/** The match of a request's expression node (Parser): the name of the field that it defines and the name that its terms refer to (its first operand). */
class ParseMatch {

	/** The name of the expression: the name of the field that the request defines. */
	final String name;

	/** The first operand of the expression: the name that the request's key fields and kind expression carry. */
	final String text;

	private ParseMatch(final String name, final String text) {
		this.name = name;
		this.text = text;
	}

	/** The match of the node; null where it is not an expression with an operand. */
	static ParseMatch match(final TreeNode2 node) {
		if (!(node instanceof ExpressionNode) || node.getChildCount() < 1) {
			return null;
		}
		final ExpressionNode expression = (ExpressionNode) node;
		return new ParseMatch(expression.getName(), NodeUtils.strip(expression.getChild(0).getComponent()));
	}
}
