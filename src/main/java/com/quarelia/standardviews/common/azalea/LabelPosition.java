package com.quarelia.standardviews.common.azalea;

/**
 * The column label positions that the azalea handlers compare a bar view's layout against.
 */
final class LabelPosition {

	static final ColumnLabelPosition BOTTOM = ColumnLabelPosition.BOTTOM;

	private LabelPosition() {
	}

}
