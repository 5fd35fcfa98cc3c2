package com.quarelia.standardviews.common.azalea;

/**
 * The feature page of the view settings ({@link StandardViewSettings#featureGate}, general group), and the modes
 * of the sort button ({@link SortMenuItem}): 0, the default, cycles descending, ascending, off; any other value
 * toggles between descending and off.
 */
public class FeatureGate extends ViewBase {

	private static int sortToggleMode;

	private static int sortIconMode;

	static int sortToggleMode() {
		return sortToggleMode;
	}

	static int sortIconMode() {
		return sortIconMode;
	}
}
