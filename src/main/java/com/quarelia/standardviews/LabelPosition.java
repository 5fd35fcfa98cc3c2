package com.quarelia.standardviews;

/**
 * Where a label stands along its axis; {@link PositionComparator} orders labels by it.
 */
class LabelPosition {

	/** The label's position along the axis. */
	double position;

	LabelPosition(double position) {
		this.position = position;
	}
}
