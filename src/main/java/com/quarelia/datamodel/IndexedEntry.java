package com.quarelia.datamodel;

/**
 * One entry of a {@link ShapeRecord}: the key of a slot (an encoded value of the accumulator's feature) and what the slot
 * holds.
 *
 * @param <V> what the slot holds
 */
public final class IndexedEntry<V> {

	public final int index;

	public final V value;

	public IndexedEntry(final int index, final V value) {
		this.index = index;
		this.value = value;
	}

	@Override
	public String toString() {
		return index + "=" + value;
	}
}
