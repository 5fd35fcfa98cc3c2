package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ChartHit;

/**
 * The label text of a chart pane: the value of its item as the value labels write it.
 */
final class AxisState {

	private AxisState() {
	}

	/**
	 * The pane's value as text, or, where it has no value, the missing-value text if asked for, else null.
	 */
	static String describe(ChartHit pane, boolean showMissing) {
		return ValueLabeler.labelFor(pane, showMissing);
	}
}
