/*
 * Node holding one value of a FibonacciHeap, with four link fields, a size count and a flag. Nodes
 * compare by the heap's comparator when it is set, and otherwise by the value's own Comparable
 * order.
 */
package com.quarelia.util;

class SortedNode<E> implements Comparable<SortedNode<E>> {
	E value;
	SortedNode<E> prev;
	SortedNode<E> next;
	SortedNode<E> left;
	SortedNode<E> right;
	int size;
	boolean flag;
	final FibonacciHeap<E> owner;
	private static final String separator;
	
	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (index % 7) {
				case 0:
					mask = 76;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 9;
					break;
				case 3:
					mask = 85;
					break;
				case 4:
					mask = 38;
					break;
				case 5:
					mask = 105;
					break;
				default:
					mask = 39;
					break;
			}
			chars[index] = (char) (chars[index] ^ (117 ^ mask));
			index++;
		} while (index < chars.length);
		separator = new String(chars).intern();
	}
	
	public SortedNode(final FibonacciHeap<E> owner, final E value) {
		this.owner = owner;
		this.value = value;
		reset();
	}
	
	/**
	 * Restores the initial state: next and left point back at this node, prev and right are null,
	 * size is zero and flag is cleared. The constructor relies on it.
	 */
	public void reset() {
		prev = null;
		next = this;
		left = this;
		right = null;
		size = 0;
		flag = false;
	}
	
	@Override
	public String toString() {
		return "[" + value + separator + size + "]";
	}
	
	@Override
	public int compareTo(final SortedNode<E> other) {
		// Without a comparator the value is cast to Comparable, so a value that isn't Comparable
		// throws ClassCastException here.
		return (owner.comparator != null) ?
				owner.comparator.compare(value, other.value) :
				((Comparable)value).compareTo(other.value);
	}
}
