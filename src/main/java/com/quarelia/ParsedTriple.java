/*
 * Builds a ParsedTriple from a list of exactly three literal nodes, storing each node's component
 * as a trimmed string; any other list yields null. On success it may also reset the parser flags
 * as a side effect.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.bean.Bean;

public class ParsedTriple {
	/** first operand */		
	public String first;
	/** second operand */
	public String second;
	/** third operand */
	public String third;

	/** factory to parse from a list of three literal nodes; returns null otherwise */
	public static ParsedTriple parse(List<TreeNode2> list) {
		
		int[] settings = ExpressionParser.getSettings();
		
		ParsedTriple o = new ParsedTriple();
		// The size check must come before the get calls, which would throw for a shorter list.
		if (list.size() != 3) 
			return null;
		TreeNode2 left = list.get(0);
		TreeNode2 middle = list.get(1);
		TreeNode2 right = list.get(2);
		if (!(left instanceof LiteralNode))
			return null;
		if (!(middle instanceof LiteralNode))
			return null;
		if (!(right instanceof LiteralNode))
			return null;
		
		String leftVal = ((LiteralNode) left).getComponent();
		// The component is split by NodeUtils.toPair and rejoined with a double quote as
		// separator.
		String l = StringUtil2.joinMessage(NodeUtils.toPair(leftVal), "\"");
		l = l.trim();

		String middleVal = ((LiteralNode) middle).getComponent();
		String m = StringUtil2.joinMessage(NodeUtils.toPair(middleVal), "\"");
		m = m.trim();

		String rightVal = ((LiteralNode) right).getComponent();
		String r = StringUtil2.joinMessage(NodeUtils.toPair(rightVal), "\"");
		r = r.trim();

		
		o.first = l;
		o.second = m;
		o.third = r;

		// This is reached only on success, so a null return leaves the parser flags untouched.
		if (Bean.getRegistryInstance() == null)
			ExpressionParser.setFlags(new int[2]);
		
		return o;
	}
}
