/*
 * A doubly linked node that belongs to a SortedView. The constructor appends the new node after a
 * given node, unlink bypasses a node, and insertAfter splices another node in before this one.
 * describe joins the text of nodes with the separator by following next links.
 */
package com.quarelia;

class LinkedNode {
	
	final SortedView list;
	LinkedNode prev, next;
	
	/**
	 * Only prev.next is set to this; a node that followed prev before is no longer reachable from
	 * prev.
	 */
	LinkedNode (final SortedView list, final LinkedNode prev) {
		this.list = list;
		this.next = null;
		this.prev = prev;
		if (prev != null) {
			prev.next = this;
		}
	}
	
	/**
	 * prev must be non-null because it is dereferenced without a check; this node keeps its own
	 * prev and next links.
	 */
	void unlink () {
		prev.next = next;
		if (next != null) {
			next.prev = prev;
		}
		
	}
	
	/**
	 * Places node directly before this: with A <-> this, the result is A <-> node <-> this, and a
	 * null prev makes node the head.
	 */
	protected void insertAfter (final LinkedNode node) {
		final LinkedNode oldPrev = prev;
		final LinkedNode newPrev = node;
		final LinkedNode oldNext = this;
		if (oldPrev != null) {
			oldPrev.next = newPrev;
		}
		newPrev.next = oldNext;
		oldNext.prev = newPrev;
		newPrev.prev = oldPrev;
	}
	
	private static final String separator;
	// Decodes the separator text.
	static {
		final char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			final int key;
			switch (pos % 7) {
			case 0:
				key = 28;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 64;
				break;
			case 4:
				key = 24;
				break;
			case 5:
				key = 123;
				break;
			default:
				key = 41;
				break;
			}
			chars[pos] = (char)(chars[pos] ^ (53 ^ key));
			pos++;
		} while (pos < chars.length);
		separator = new String(chars).intern();
	}
	
	public String describe() {
		final StringBuilder s = new StringBuilder();
		// A nonzero index runs the loop once, so only this node's text is returned; at zero the
		// walk goes on to the end of the chain.
		final int index = RowSelection2.getIndex();
		LinkedNode node = this;
		do {
			if (node != this) {
				s.append(separator );
			}
			s.append(node.toString());
			node = node.next;
		} while (index == 0 && node != null);
		return s.toString();
	}
	
}
