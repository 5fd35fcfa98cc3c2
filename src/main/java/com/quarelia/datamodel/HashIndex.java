package com.quarelia.datamodel;

import java.util.function.Consumer;

/**
 * A map from int keys to values in a table of chained {@link HashNode}s; a key is its own hash.
 */
public class HashIndex<V> {

	static final int CAPACITY = 64;

	HashNode<V>[] table = newTable();
	int count;

	@SuppressWarnings("unchecked")
	private static <V> HashNode<V>[] newTable() {
		return (HashNode<V>[]) new HashNode[CAPACITY];
	}

	static int indexFor(final int hash) {
		return (hash ^ (hash >>> 16)) & (CAPACITY - 1);
	}

	/** Maps key onto value and returns the value the key had, or null. */
	public V put(final int key, final V value) {
		final int index = indexFor(key);
		for (HashNode<V> e = table[index]; e != null; e = e.next) {
			if (e.key == key) {
				return e.setValue(value);
			}
		}
		table[index] = new HashNode<V>(key, key, value, table[index]);
		count++;
		return null;
	}

	/** Hands each entry of the map to action. */
	public void update(final Consumer<HashNode<V>> action) {
		for (HashNode<V> head : table) {
			for (HashNode<V> e = head; e != null; e = e.next) {
				action.accept(e);
			}
		}
	}

	/**
	 * Unlinks the node of key from the chain at index (only where its value equals value, if
	 * matchValue) and returns it, or null where there is none.
	 */
	HashNode<V> removeEntry(final int index, final int key, final Object value, final boolean matchValue, final boolean movable) {
		HashNode<V> previous = null;
		for (HashNode<V> e = table[index]; e != null; previous = e, e = e.next) {
			if (e.key == key && (!matchValue || java.util.Objects.equals(e.value, value))) {
				if (previous == null) {
					table[index] = e.next;
				} else {
					previous.next = e.next;
				}
				count--;
				return e;
			}
		}
		return null;
	}
}
