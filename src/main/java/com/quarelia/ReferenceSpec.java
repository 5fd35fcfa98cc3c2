/*
 * Recognises a reference expression in a node tree and splits it into a name, a type and a body
 * expression. fromExpression returns null unless the node is an ExpressionNode whose child count
 * equals expectedChildCount and whose name equals a decoded constant; otherwise it reads the first
 * three children.
 */
package com.quarelia;

public class ReferenceSpec {

	/**
	 * Public and mutable, so a change affects every later call; fromExpression reads children 0 to
	 * 2, so it relies on this being at least 3.
	 */
	public static int expectedChildCount = 3;

	public String name;
	public String type;
	public TreeNode2 expression;

	public static ReferenceSpec fromExpression(TreeNode2 expression) {

		ReferenceSpec spec = new ReferenceSpec();
		
		if (!(expression instanceof ExpressionNode)) return null; // bad reference?
		
		ExpressionNode node = (ExpressionNode) expression;
		
		if (node.getChildCount() != expectedChildCount || !EXPECTED_NAME.equals(node.getName())) {
			return null; // not a reference expression
		}
		
		// The name falls back to "" through StringUtil2.orDefault, while the type gets no
		// fallback.
		spec.name = StringUtil2.orDefault(NodeUtils.strip(node.getChild(0).getComponent()), "");
		spec.type = NodeUtils.strip(node.getChild(1).getComponent());
		spec.expression = node.getChild(2);
		
		return spec;
	}

	private static final String EXPECTED_NAME = decode("");

	// the name is stored scrambled and decoded once when the class loads
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 33;
				break;
			case 1:
				mask = 39;
				break;
			case 2:
				mask = 8;
				break;
			case 3:
				mask = 126;
				break;
			case 4:
				mask = 123;
				break;
			case 5:
				mask = 92;
				break;
			default:
				mask = 119;
				break;
			}
			chars[i] = (char) (chars[i] ^ (54 ^ mask));
		}
		return new String(chars).intern();
	}
}
