package com.quarelia.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the entries of an {@link ObjectMap}, leaving out those whose keys the garbage collector has taken.
 * Each entry's key is held while the walk stands on it, so that it can't go between {@link #hasNext()} and
 * {@link #next()}.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
abstract class MapIterator implements Iterator {

	private final ObjectMap map;

	private final WeakHashEntry[] table;

	private int index;

	private WeakHashEntry entry;

	private WeakHashEntry lastReturned;

	private int expectedModCount;

	/** The key of the next entry, held strongly. */
	private Object nextKey;

	/** The key of the entry last answered, held strongly. */
	private Object currentKey;

	MapIterator(final ObjectMap map) {
		this.map = map;
		this.table = map.getTable();
		this.index = map.isEmpty() ? 0 : this.table.length;
		this.expectedModCount = map.modCount;
	}

	@Override
	public boolean hasNext() {
		final WeakHashEntry[] t = this.table;
		while (this.nextKey == null) {
			WeakHashEntry e = this.entry;
			int i = this.index;
			while (e == null && i > 0) {
				e = t[--i];
			}
			this.entry = e;
			this.index = i;
			if (e == null) {
				this.currentKey = null;
				return false;
			}
			this.nextKey = e.get();
			if (this.nextKey == null) {
				this.entry = this.entry.next;
			}
		}
		return true;
	}

	/**
	 * Answers the next entry.
	 */
	WeakHashEntry nextNode() {
		if (this.map.modCount != this.expectedModCount) {
			throw new ConcurrentModificationException();
		}
		if (this.nextKey == null && !hasNext()) {
			throw new NoSuchElementException();
		}
		this.lastReturned = this.entry;
		this.entry = this.entry.next;
		this.currentKey = this.nextKey;
		this.nextKey = null;
		return this.lastReturned;
	}

	/**
	 * Answers the next entry as a map entry.
	 */
	WeakHashEntry advance() {
		return nextNode();
	}

	@Override
	public void remove() {
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		}
		if (this.map.modCount != this.expectedModCount) {
			throw new ConcurrentModificationException();
		}
		this.map.remove(this.currentKey);
		this.expectedModCount = this.map.modCount;
		this.lastReturned = null;
		this.currentKey = null;
	}
}
