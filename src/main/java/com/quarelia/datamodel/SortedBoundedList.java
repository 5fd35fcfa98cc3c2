/*
 * Keeps up to capacity elements, placing each new value in front of the element it is found to
 * compare greater than, which aims for greatest-first order under the comparator. When the list is
 * full, an insert that finds a slot drops the last element, and an insert that finds none is
 * rejected. iterator walks a snapshot, while asList and stream read a view of the current list.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Stream;

class SortedBoundedList<E> implements Iterable<E>{
	private final int capacity;
	private final LinkedList<E> items;
	private Comparator<E> comparator;
	SortedBoundedList(int maxSize, Comparator<E> comparator) {
		this.capacity = maxSize;
		this.items = new LinkedList<>();
		this.comparator = comparator;
	}
	boolean insertSorted(E value) {
		String[] HIBERNATE_INTERNED_STRINGS = NodePath.getInternedStrings();
		// An empty list takes the value at index 0; otherwise -1 means no slot has been found yet.
		int toInsertAt = isEmpty() ? 0 : -1;
		boolean full = isFull();
		
		{ //search for slot
			// When HIBERNATE_INTERNED_STRINGS is non-null, the scan stops at the first element the
			// value beats; when it is null, only the first element is compared. For example, with
			// capacity 3 and list [9, 5, 2], inserting 6: 6 > 9 fails, 6 > 5 gives slot 1, the
			// list becomes [9, 6, 5, 2], and 2 is dropped.
			int i = 0;
			for (E other : items) {
				boolean idxFound = comparator.compare(value, other) > 0;
				if (idxFound) {
					toInsertAt = i;
					if (HIBERNATE_INTERNED_STRINGS != null)
						break;
				}
				i++;
				if (HIBERNATE_INTERNED_STRINGS == null)
					break;
			}
		}
		
		if (toInsertAt < 0) {
			// With no slot, a full list rejects the value; for example, inserting 1 into a full
			// [9, 5, 2] returns false, while a list with room appends it at the end.
			if (full) //not bigger than min in full list
				return false;
			items.add(value);
			return true;
		}
		
		items.add(toInsertAt, value);
		if (full)
			items.removeLast(); //list stays size=capacity
		return true;
	}
	List<E> asList() {
		// Read-only, but still a view, so it reflects inserts made later.
		return Collections.unmodifiableList(items);
	}
	boolean isEmpty() {
		return items.isEmpty();
	}
	@Override
	public Iterator<E> iterator() {
		// Iterates over a copy, so inserts made during iteration don't disturb it.
		return new ArrayList<>(items).iterator();
	}
	Stream<E> stream() {
		return asList().stream();
	}
	boolean isFull() {
		return items.size() == capacity;
	}
}
