package com.quarelia.standardviews;

/**
 * A class to compare two objects based on their float size.
 */
class FloatValueComparator implements java.util.Comparator {
	/** The tile layout which provides the float size for the items. */
	final RowTileLayout valueSource;

	/** Create a comparator which compare objects based on their float size. */
	FloatValueComparator(RowTileLayout valueSource) {
		this.valueSource = valueSource;
	}

	@Override
	public int compare(Object a, Object b) {
		float delta = valueSource.sizeOf(a, 1.0F) - valueSource.sizeOf(b, 1.0F);
		if (delta < 0)
			return -1;
		if (delta > 0)
			return 1;
		return 0;
	}
}
