package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;

/** The chooser of the item whose custom value a dimension settings panel edits: choosing one loads its value. */
@SuppressWarnings("rawtypes")
class ItemValueSelector extends BaseSelector {
	final DimensionSettingsPanel owner;

	ItemValueSelector(DimensionSettingsPanel owner, String[] items) {
		super(null, new ArrayList<Object>(Arrays.asList(items)), false);
		this.owner = owner;
	}

	@Override
	protected void onSelectionChanged() {
		owner.loadSelectedItem();
	}
}
