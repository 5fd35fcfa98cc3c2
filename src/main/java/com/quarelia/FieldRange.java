package com.quarelia;

import com.quarelia.util.IntSet;

/**
 * A run of fields that a change touched ({@link ChangeEvent2#fieldIterator()}): the first field, the number
 * of fields and the value indices touched in them; the same range as {@link IndexRange}, read by field.
 */
public class FieldRange extends IndexRange {

	/** The first field of the run. */
	public final int start;
	/** The number of fields in the run. */
	public final int length;

	public FieldRange(IndexRange range) {
		super(range.slotIndex, range.slotCount, range.getSet(), true);
		this.start = range.slotIndex;
		this.length = range.slotCount;
	}

	/** The value indices touched in the run's fields. */
	public IntSet getBits() {
		return getSet();
	}
}
