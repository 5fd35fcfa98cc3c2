package com.quarelia.datamodel;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;

/**
 * The slots of an accumulator ({@link AbstractAccumulator}) by their int key, the encoded value of its feature, in key
 * order: the order in which a split search sweeps them (BestCandidateSearch, GreedySplitAccumulator).
 *
 * @param <V> what a slot holds
 */
public class ShapeRecord<V> {

	private final TreeMap<Integer, V> slots = new TreeMap<Integer, V>();

	public V get(final int key) {
		return slots.get(key);
	}

	public V put(final int key, final V value) {
		return slots.put(key, value);
	}

	public int size() {
		return slots.size();
	}

	/** The slots in key order, as a set of the caller's own. */
	public Set<IndexedEntry<V>> getEntries() {
		final Set<IndexedEntry<V>> entries = new LinkedHashSet<IndexedEntry<V>>();
		for (Map.Entry<Integer, V> e : slots.entrySet()) {
			entries.add(new IndexedEntry<V>(e.getKey(), e.getValue()));
		}
		return entries;
	}

	public void forEachEntry(final Consumer<? super IndexedEntry<V>> action) {
		getEntries().forEach(action);
	}

	@Override
	public String toString() {
		return slots.toString();
	}
}
