/*
 * Holds the parts that parse pulls from one expression tree: key, type, variable, value and
 * optional unit, plus the third child kept as expression. parse checks the node's shape step by
 * step and returns null at the first mismatch. A non-null result therefore means a three-child
 * ExpressionNode with the expected name. Its first child is a two-operand TypeSignatureWriter
 * whose key is a CalculatedField named c, and its second child is a LiteralNode.
 */
package com.quarelia;

/*package*/
class ParsedTerm {
	
	public static final String BLANK = "";
	public static final String EMPTY = "";

	public static final int TERM_COUNT = 3;
	public static final int LIST_SIZE = 2;
	public static final int ITEM_COUNT = 2;
	
	public String key, value, unit, variable, type;
	public TreeNode2 expression;

	private static final String[] strings = decodeStrings();

	// Decodes the packed string table: each entry is prefixed by its length
	private static String[] decodeStrings() {
		// Room for two entries; parse reads entry 1 as the outer node name and entry 0 as the list
		// node name.
		final String[] result = new String[2];
		final String packed = "";
		int count = 0;
		int pos = 0;
		int length = 10;
		if (packed.length() == 0) return result;
		while (true) {
			result[count++] = decode(packed.substring(pos, pos + length));
			pos += length;
			if (pos >= packed.length())
				return result;
			length = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * Each char is XORed with 2 XOR a mask that cycles through seven values by position; the
	 * do-while assumes a non-empty chunk.
	 */
	private static String decode(final String chunk) {
		final char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			final int mask;
			switch (i % 7) {
				case 0: mask = 24; break;
				case 1: mask = 6; break;
				case 2: mask = 86; break;
				case 3: mask = 116; break;
				case 4: mask = 47; break;
				case 5: mask = 15; break;
				default: mask = 78; break;
			}
			chars[i] = (char) (chars[i] ^ (2 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * @return <code>null</code> if the node does not have the expected form
	 */
	public static ParsedTerm parse(TreeNode2 bt, String c) {
		final boolean dbg = DebugFlags.isDebugOff();
		final ParsedTerm ct = new ParsedTerm();

		if (! (bt instanceof ExpressionNode))
			return null;
		final ExpressionNode bn = (ExpressionNode) bt;
		// Requires the node name to equal table entry 1 and exactly three children, read below as
		// left, right and expression.
		if (! (strings[1].equals(bn.getName())) || bn.getChildCount() != 3)
			return null;
			
		final TreeNode2 left1 = bn.getChild(0);
		final TreeNode2 right1 = bn.getChild(1);
		ct.expression = bn.getChild(2);

		if (!(left1 instanceof TypeSignatureWriter) || left1.getChildCount() != 2)
			return null;
		final TypeSignatureWriter prefix = (TypeSignatureWriter) left1;
		ct.type = prefix.getSignature().name;
		final TreeNode2 key = prefix.getOperand(0);
		// The key text is stored before the key's type is checked, but any failing check drops the
		// whole object.
		ct.key = NodeUtils.strip(key.getComponent());
		final TreeNode2 c3 = prefix.getOperand(1);
			
		// key must be a calculated field with the given name
		if (! (key instanceof CalculatedField)) {
			return null;
		}
		// The key's stripped text must equal c exactly, using case-sensitive String.equals.
		if (!c.equals(NodeUtils.strip(key.getComponent())))
			return null;
			
		if (!(right1 instanceof LiteralNode))
			return null;
		ct.variable = NodeUtils.strip(((LiteralNode)right1).getComponent());
		
		final boolean isLiteral = c3 instanceof LiteralNode;
		// The third operand must be either a literal or a two-child ExpressionNode named by table
		// entry 0, read as value and unit.
		final boolean isExpression = c3 instanceof ExpressionNode && strings[0].equals(((ExpressionNode)c3).getName()) && c3.getChildCount() == 2;
		
		if (!isLiteral && !isExpression) {
			return null;
		}
		
		if (isExpression) {
			final ExpressionNode list = (ExpressionNode) c3;
			
			ct.value = NodeUtils.strip(list.getChild(0).getComponent());
			ct.unit = NodeUtils.strip(list.getChild(1).getComponent());
			
			if (dbg) {
				return ct;
			}
		}

		ct.value = NodeUtils.strip(c3.getComponent());
		return ct;
	}	
}
