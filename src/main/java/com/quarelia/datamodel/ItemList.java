package com.quarelia.datamodel;

/**
 * The models that an operation found, in the order found (BlockOperation checks that there is one and reads the
 * first).
 */
public class ItemList<T> {

	private final T[] items;

	public ItemList(T[] items) {
		this.items = items;
	}

	public int count() {
		return items.length;
	}

	/** The first item, or null where there is none. */
	public T first() {
		return items.length == 0 ? null : items[0];
	}
}
