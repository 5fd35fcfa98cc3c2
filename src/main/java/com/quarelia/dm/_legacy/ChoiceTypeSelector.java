package com.quarelia.dm._legacy;

import com.quarelia.ItemSelector;

/**
 * The report kind drop-down of a {@link DataSourcePanel}: a new choice shows the editor of a new report of that kind.
 */
class ChoiceTypeSelector extends ItemSelector {
	final DataSourcePanel owner;

	ChoiceTypeSelector(DataSourcePanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		owner.showReport((AbstractReport) null);
		owner.updateVisibility();
	}
}
