/*
 * Keeps at most capacity elements, retaining those that order highest. Until the queue is full,
 * every added element goes in; after that, a new element replaces the head only if it compares
 * greater than the head. The count field tallies every add call, whether the element was accepted
 * or not.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.PriorityQueue;

public class BoundedPriorityQueue<E> extends PriorityQueue<E> {

	protected final int capacity;
	private boolean full = false;
	private long count = 0;

	public BoundedPriorityQueue(int capacity) {
		this(capacity, null);
	}

	/**
	 * A null comparator means natural ordering, and compareWithHead then casts elements to
	 * Comparable. PriorityQueue rejects a capacity below 1 with IllegalArgumentException.
	 */
	public BoundedPriorityQueue(int capacity, Comparator comparator) {
		super(capacity, comparator);
		this.capacity = capacity;
	}

	protected boolean accepts(E e) {
		if (!full) {
			return true;
		}
		return compareWithHead(e) > 0;
	}

	@SuppressWarnings("unchecked")
	protected int compareWithHead(E e) {
		return (comparator() == null) ? ((Comparable<E>) e).compareTo(peek()) : comparator().compare(e, peek());
	}

	@Override
	public boolean add(E e) {
		if (accepts(e)) {
			insertBounded(e);
		}
		count++;
		return true;
	}

	private void insertBounded(E e) {
		if (full) {
			// Dropping the head first keeps the size at capacity: with capacity 3 and size 3, poll
			// leaves 2 and super.add brings it back to 3.
			poll(); // Remove min
			full = size() + 1 == capacity;
		} else {
			// full turns true on the insert that reaches capacity; with capacity 3 that is the
			// third element.
			full = size() + 1 == capacity;
		}
		super.add(e);
	}

	@Override
	public String toString() {
		return new ArrayList<E>(this).toString();
	}

}
