/*
 * A linked node tied to a SortedView that keeps that view, an index starting at -1 and a state. It
 * can create a sibling placed right after itself, and it prints its identity hash along with its
 * index.
 */
package com.quarelia;

class ExpandableNode extends LinkedNode {

	final SortedView tree;
	int index = -1;
	NodeState state;

	ExpandableNode(SortedView tree, ExpandableNode parent) {
		super(tree, parent);
		this.tree = tree;
	}

	ExpandableNode createChild() {
		// The new node gets no parent and is linked in only through insertAfter.
		final ExpandableNode next = new ExpandableNode(tree, null);
		insertAfter(next);
		return next;
	}

	@Override
	public String toString() {
		// The identity hash is written in base 36 to keep it short.
		return com.quarelia.util.Messages.format(toStringText, Integer.toString(System.identityHashCode(this), 36), index);
	}

	private static final String toStringText;

	static {
		// the text is stored XOR-masked
		final int[] key = {53, 3, 81, 16, 110, 19, 84};
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= 125 ^ key[i % 7];
		}
		toStringText = new String(chars).intern();
	}
}
