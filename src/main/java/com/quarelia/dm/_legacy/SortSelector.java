package com.quarelia.dm._legacy;

import com.quarelia.ItemSelector;

/**
 * The drop-down of a {@link FilterPanel2} that chooses how the dimension is filtered (by name or by value): a new
 * choice lays out the panel's controls for it.
 */
class SortSelector extends ItemSelector {
	final FilterPanel2 owner;

	SortSelector(FilterPanel2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		owner.rebuildControls();
	}
}
