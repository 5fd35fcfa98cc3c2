package com.quarelia;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

/**
 * The values that a change touches in a run of slots: the first slot, the
 * number of slots, and the set of value indices.
 */
public class IndexRange {

	public final int slotIndex;
	public final int slotCount;
	private final IntSet values;
	/** Whether the value set may be shared with others and so must not be changed in place. */
	private final boolean shared;

	/**
	 * @param slotIndex the first slot
	 * @param valueIndex the first value index
	 * @param slotCount the number of slots
	 * @param valueCount the number of values from valueIndex on
	 */
	public IndexRange(int slotIndex, int valueIndex, int slotCount, int valueCount) {
		this(slotIndex, slotCount, IntSets.ofRangeLength(valueIndex, valueCount), false);
	}

	public IndexRange(int slotIndex, int slotCount, IntSet values, boolean shared) {
		this.slotIndex = slotIndex;
		this.slotCount = slotCount;
		this.values = values;
		this.shared = shared;
	}

	/** The value indices of this range. */
	public IntSet getSet() {
		return values;
	}

	public boolean isShared() {
		return shared;
	}

	public boolean contains(int valueIndex) {
		return values.contains(valueIndex);
	}

	/**
	 * A range over the same slots whose values are combined with the given ones.
	 *
	 * @param keep keep the values of this range
	 * @param keepOther keep the given values
	 */
	public IndexRange merge(IntSet other, boolean keep, boolean keepOther) {
		return new IndexRange(slotIndex, slotCount, values.combine(other, keep, keepOther), false);
	}

	public IndexRange copy() {
		return new IndexRange(slotIndex, slotCount, values, true);
	}

	@Override
	public String toString() {
		return slotIndex + "+" + slotCount + ":" + values;
	}
}
