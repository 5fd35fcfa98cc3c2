package com.quarelia.datamodel;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The entries of an index by their sequence number, in the order they were registered (BoundedIndex keeps its
 * index entries here; its size hint is the index's capacity).
 *
 * @param <V> the type of the entries
 */
public class EntryTable<V> {
	private final Map<Integer, V> entries;

	public EntryTable(final int sizeHint) {
		this.entries = new LinkedHashMap<Integer, V>(Math.max(sizeHint, 1));
	}

	/** Registers {@code entry} under {@code key}, in place of the one that had that key. */
	public V put(final int key, final V entry) {
		return entries.put(key, entry);
	}

	/** Takes the entry of {@code key} out of the table. */
	public V remove(final int key) {
		return entries.remove(key);
	}

	/** The entries, in the order they were registered. */
	public Collection<V> values() {
		return entries.values();
	}
}
