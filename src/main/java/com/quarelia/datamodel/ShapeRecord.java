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
 * @param <V> what a slot holds: the weights of the slot's value
 */
public class ShapeRecord<V extends DoubleVector> {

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

	/**
	 * Moves the slots after the bins of the feature were merged (NumericSeries2 hands its views the map of old to new
	 * bin index): the slot of each mapped key goes to the key it maps to, added to the slot already there.
	 */
	public void add(final BinHolder moves) {
		final TreeMap<Integer, V> moved = new TreeMap<Integer, V>();
		for (Map.Entry<Integer, V> e : slots.entrySet()) {
			final int key = moves.lookup(e.getKey(), e.getKey());
			final V held = moved.get(key);
			if (held == null) {
				moved.put(key, e.getValue());
			} else {
				held.add(e.getValue());
			}
		}
		slots.clear();
		slots.putAll(moved);
	}

	public void forEachEntry(final Consumer<? super IndexedEntry<V>> action) {
		getEntries().forEach(action);
	}

	@Override
	public String toString() {
		return slots.toString();
	}
}
