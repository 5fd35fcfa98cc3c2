package com.quarelia.standardviews.common.azalea;

import com.quarelia.DataSelector;
import com.quarelia.DataTable2;
import com.quarelia.FieldConstraint;
import com.quarelia.Key2;

import java.util.List;

/**
 * The selector of the weight field of a measure's function in the measure's filter menu
 * ({@link PosNegFilterOptions}): the fields of the menu's table that the constraint takes, beside the fixed entry
 * for none; picking one applies the menu's options to the view.
 */
class WeightFieldSelector extends DataSelector {

	final PosNegFilterOptions owner;

	WeightFieldSelector(PosNegFilterOptions owner, Key2 itemFilter, DataTable2 table, Object selectedNames, Object fixedItem,
			List extraItems, FieldConstraint constraint, String viewTag, int mode, boolean items) {
		super(itemFilter, table, selectedNames, fixedItem, extraItems, constraint, viewTag, mode, items);
		this.owner = owner;
	}

	@Override
	protected void onChanged() {
		PosNegFilterOptions.reloadFromOwner(owner);
	}
}
