package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The distinct items of a column or series, each known by an index: an item gets the next index when it is first
 * seen, and keeps it.
 *
 * @param <E> the type of the items
 */
public class ItemStore<E> {

	private final List<E> items = new ArrayList<E>();

	private final Map<E, Integer> indices = new HashMap<E, Integer>();

	/** The index of the item, given to it here where it is new. */
	public synchronized int add(final E item) {
		final Integer index = indices.get(item);
		if (index != null) {
			return index.intValue();
		}
		items.add(item);
		indices.put(item, Integer.valueOf(items.size() - 1));
		return items.size() - 1;
	}

	/** The index of the item (see {@link #add(Object)}). */
	public int indexOf(final E item) {
		return add(item);
	}

	/** The id of the item: its index (see {@link #add(Object)}). */
	public int idOf(final E item) {
		return add(item);
	}

	/** The item at the index. */
	public synchronized E get(final int index) {
		return items.get(index);
	}

	/** The item at the index, as {@link #get(int)}. */
	public E getItem(final int index) {
		return get(index);
	}

	/** The number of items. */
	public synchronized int size() {
		return items.size();
	}

	/** The number of items, as {@link #size()}. */
	public int count() {
		return size();
	}

	/** The items in the order of their indices. */
	public synchronized List<E> getAll() {
		return Collections.unmodifiableList(new ArrayList<E>(items));
	}

	/** The items in the order of their indices, as {@link #getAll()}. */
	public List<E> toList() {
		return getAll();
	}
}
