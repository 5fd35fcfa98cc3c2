package com.quarelia;

/**
 * One term of a reference expression, read from its expression node the way
 * {@link ReferenceSpec} reads the reference: its name, label, contents and
 * connection, the expression of the term, and the node of the next term.
 */
public class ReferenceTerm {

	public static int expectedChildCount = 6;

	public String name;
	public String label;
	public String contents;
	/** The connection to the next term; null where there is none. */
	public String connection;
	public TreeNode2 expression;
	public TreeNode2 next;

	/**
	 * The term that the node holds, or null where the node is no term. The
	 * name of the owner stands for a term that names none.
	 */
	public static ReferenceTerm from(TreeNode2 node, String ownerName) {
		if (!(node instanceof ExpressionNode)) {
			return null;
		}
		ExpressionNode expressionNode = (ExpressionNode) node;
		if (expressionNode.getChildCount() != expectedChildCount) {
			return null;
		}
		ReferenceTerm term = new ReferenceTerm();
		term.name = StringUtil2.orDefault(NodeUtils.strip(expressionNode.getChild(0).getComponent()), ownerName);
		term.label = NodeUtils.strip(expressionNode.getChild(1).getComponent());
		term.contents = NodeUtils.strip(expressionNode.getChild(2).getComponent());
		String connection = NodeUtils.strip(expressionNode.getChild(3).getComponent());
		term.connection = connection.isEmpty() ? null : connection;
		term.expression = expressionNode.getChild(4);
		term.next = expressionNode.getChild(5);
		return term;
	}
}
