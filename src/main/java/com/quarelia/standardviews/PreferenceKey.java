package com.quarelia.standardviews;

import com.quarelia.BooleanOption;

/** The settings of the column layout of a standard view that its layout reads per view. */
final class PreferenceKey {

	/** Whether the indicator label is drawn over the selected items ({@link ColumnLayout}). */
	static final BooleanOption SHOW_INDICATOR = new BooleanOption("details.showIndicator", null, Boolean.TRUE);

	private PreferenceKey() {
	}
}
