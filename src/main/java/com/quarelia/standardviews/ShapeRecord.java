package com.quarelia.standardviews;

/**
 * A column of a view as {@link ColumnSortState} lists it: its model index, label, place in the column order
 * (from 1; -1 where it has none) and whether it is shown.
 */
class ShapeRecord {

	final int index;

	final String label;

	final int position;

	final boolean active;

	/** True where the column has a place in the column order. */
	final boolean hasCount;

	ShapeRecord(final int index, final String label, final int position, final boolean active) {
		this.index = index;
		this.label = label;
		this.position = position;
		this.active = active;
		this.hasCount = position > 0;
	}
}
