/*
 * Binds a dimension-list pane to the breakdownSplits field of a SharedView. The base class reads
 * the group through getGroupFor and writes one back through populateGroup, so both methods act on
 * the same field. The constructor hands every display and limit setting to AbstractDimensionList
 * unchanged and keeps the toggle listener in owner.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AbstractDimensionList;
import com.quarelia.standardviews.common.azalea.AzaleaPane;
import com.quarelia.standardviews.common.azalea.MultilevelBreakdownOptions;
import com.quarelia.standardviews.common.azalea.SharedView;

class BreakdownSplitsAdapter extends AbstractDimensionList {

	@Override
	protected MultilevelBreakdownOptions getGroupFor(SharedView options) {
		return options.breakdownSplits;
	}

	@Override
	protected void populateGroup(MultilevelBreakdownOptions oldgroup, SharedView options) {
		// Assigns the given group object itself, so later changes made through oldgroup are
		// visible through options.
		options.breakdownSplits = oldgroup;
	}

	BreakdownSplitsAdapter(final ToggleListener owner, final AzaleaPane c, final String dataKey, final String uimessage_label, final boolean uimessage_hidelabel, final String uimessage_emptyspec, final String uimessage_help, final String uimessage_multispec, final boolean enable_addsummary, final boolean enable_poponly, final int limit) {
		super(c, dataKey, uimessage_label, uimessage_hidelabel, uimessage_emptyspec, uimessage_help, uimessage_multispec, enable_addsummary, enable_poponly, limit);
		this.owner = owner;
	}
	
	final ToggleListener owner;
}
