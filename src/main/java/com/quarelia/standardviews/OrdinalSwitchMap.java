package com.quarelia.standardviews;

/** The case numbers of the overlay modes in StyledGraphRenderer's style switches: 1 fixed, 2 overlay table, 3 current table. */
final class OrdinalSwitchMap {

	static final int[] ordinalMap = new int[AxisSizing.values().length];

	static {
		ordinalMap[AxisSizing.FIXED.ordinal()] = 1;
		ordinalMap[AxisSizing.OVERLAY_DATASET.ordinal()] = 2;
		ordinalMap[AxisSizing.CURRENT_DATASET.ordinal()] = 3;
	}

	private OrdinalSwitchMap() {
	}
}
