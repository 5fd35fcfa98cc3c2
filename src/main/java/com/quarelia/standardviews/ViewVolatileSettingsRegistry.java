package com.quarelia.standardviews;

import com.quarelia.OptionValue;

/** The on/off settings of a view that its popup menu sets (ViewPopupMenu): its column options and its row options. */
final class ViewVolatileSettingsRegistry {

	static final OptionValue<Boolean> leadingOption = new OptionValue<Boolean>("view_leading", null, 2, Boolean.FALSE);

	static final OptionValue<Boolean> middleOption = new OptionValue<Boolean>("view_middle", null, 2, Boolean.FALSE);

	static final OptionValue<Boolean> trailingOption = new OptionValue<Boolean>("view_trailing", null, 2, Boolean.FALSE);

	static final OptionValue<Boolean> volatileOption = new OptionValue<Boolean>("view_volatile", null, 2, Boolean.FALSE);

	static final OptionValue<Boolean> persistentOption = new OptionValue<Boolean>("view_persistent", null, 2, Boolean.FALSE);

	/** Whether the view keeps its dimension rows fixed. */
	static final OptionValue<Boolean> frozenRows = new OptionValue<Boolean>("view_frozen_rows", null, 2, Boolean.FALSE);

	/** Whether the view shows summary rows. */
	static final OptionValue<Boolean> summaryRows = new OptionValue<Boolean>("view_summary_rows", null, 2, Boolean.FALSE);

	private ViewVolatileSettingsRegistry() {
	}
}
