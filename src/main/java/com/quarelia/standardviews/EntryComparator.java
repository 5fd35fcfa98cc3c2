package com.quarelia.standardviews;

import java.util.Comparator;

/**
 * Orders the entries of the opposite axis by the keys of an axis ({@link AbstractDataset#sort()}): key by key, the
 * entry's own text (the label key) or the entry's cell in the key's item, until two entries differ. Missing values
 * sort last; equal entries keep their order.
 */
class EntryComparator implements Comparator<Integer> {

	final AbstractDataset owner;
	final AbstractDataset otherAxis;
	final int[] fieldIndex;

	EntryComparator(final AbstractDataset owner, final AbstractDataset otherAxis, final int[] fieldIndex) {
		this.owner = owner;
		this.otherAxis = otherAxis;
		this.fieldIndex = fieldIndex;
	}

	@Override
	public int compare(final Integer first, final Integer second) {
		for (int i = 0; i < fieldIndex.length; i++) {
			final int itemIndex = fieldIndex[i];
			if (itemIndex < 0) {
				continue;
			}
			final Comparable a = valueOf(first.intValue(), itemIndex);
			final Comparable b = valueOf(second.intValue(), itemIndex);
			final int result;
			if (a == null) {
				result = b == null ? 0 : 1;
			} else if (b == null) {
				result = -1;
			} else {
				result = a.compareTo(b);
			}
			if (result != 0) {
				return result;
			}
		}
		return first.compareTo(second);
	}

	private Comparable valueOf(final int entry, final int itemIndex) {
		if (itemIndex == Integer.MAX_VALUE) {
			return otherAxis.entries[entry];
		}
		return owner.toComparable(entry, itemIndex, null);
	}
}
