package com.quarelia.standardviews;

import com.quarelia.BooleanPreference;
import com.quarelia.ReportContext;
import com.quarelia.util.SortableName;

/**
 * The labels that a boolean item is shown with ({@link BooleanLabelFunction}): the yes label where the condition is
 * set for the item, the no label where it is not.
 */
final class BooleanLabels {

	/** The condition of an item: set or not in the panel for the item's key (unset by default). */
	static final BooleanPreference CONDITION = new BooleanPreference("booleanLabelCondition", null, Boolean.FALSE);

	static final SortableName TRUE_LABEL = ReportContext.TYPE_YES;

	static final SortableName FALSE_LABEL = ReportContext.TYPE_NO;

	private BooleanLabels() {
	}
}
