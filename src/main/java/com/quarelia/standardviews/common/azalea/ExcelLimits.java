package com.quarelia.standardviews.common.azalea;

/**
 * Where a bar view shows its row labels (BarView2Options.rowLabelPosition): left, right, or not at all.
 */
public enum ExcelLimits {
	LEFT,
	RIGHT,
	NONE
}
