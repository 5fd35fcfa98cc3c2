package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseSelector;

import java.util.List;

/**
 * The selector of a measure's function in the measure's filter menu ({@link PosNegFilterOptions}): picking a
 * function applies the menu's options to the view.
 */
class FunctionSelector extends BaseSelector {

	final PosNegFilterOptions owner;

	FunctionSelector(PosNegFilterOptions owner, Object selected, List items, boolean option) {
		super(selected, items, option);
		this.owner = owner;
	}

	@Override
	protected void onChanged() {
		PosNegFilterOptions.refreshFromOwner(owner);
	}
}
