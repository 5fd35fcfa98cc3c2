package com.quarelia.standardviews.common.azalea;

/**
 * Where a bar view shows its column labels: above, below, or not at all.
 */
public enum ColumnLabelPosition {
	TOP,
	BOTTOM,
	NONE
}
