package com.quarelia.standardviews.common.azalea;

/**
 * How the items of a split axis are sorted (LayoutKey.mode): by the higher or the lower real value, or by the smallest absolute value.
 */
public enum SortMode {
	HIGHER_REAL_VALUE,
	LOWER_REAL_VALUE,
	SMALLEST_ABS_VALUE
}
