package com.quarelia.datamodel;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * One side of a categorical split (GreedySplitAccumulator): the slot vectors of the feature values put on that side,
 * by their key, and their sum.
 */
public class VectorGroup {

	private final Map<Integer, DoubleVector> members = new LinkedHashMap<Integer, DoubleVector>();

	private final DoubleVector total;

	/** @param total the vector the group sums its members into (an empty entry of the sample table) */
	public VectorGroup(final DoubleVector total) {
		this.total = total;
	}

	public DoubleVector get(final int key) {
		return members.get(key);
	}

	public void put(final int key, final DoubleVector value) {
		members.put(key, value);
	}

	public void add(final IndexedEntry<DoubleVector> entry) {
		put(entry.index, entry.value);
	}

	public boolean contains(final int key) {
		return members.containsKey(key);
	}

	/** The members' keys, as a set of the caller's own. */
	public Set<Integer> getKeys() {
		return new LinkedHashSet<Integer>(members.keySet());
	}

	/** The sum of the members. */
	public DoubleVector getTotal() {
		total.subtract(total.clone());
		for (final DoubleVector member : members.values()) {
			total.add(member);
		}
		return total;
	}

	public DoubleVector copyTotal() {
		return getTotal().clone();
	}

	@Override
	public String toString() {
		return members.keySet().toString();
	}
}
