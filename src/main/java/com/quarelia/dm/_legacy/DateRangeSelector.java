package com.quarelia.dm._legacy;

import com.quarelia.ItemSelector;

/**
 * The date range drop-down of an {@link AbstractReportPanel}: a new choice shows or hides the custom date range
 * below it.
 */
class DateRangeSelector extends ItemSelector {
	final AbstractReportPanel<?, ?, ?> owner;

	DateRangeSelector(AbstractReportPanel<?, ?, ?> owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		owner.updateVisibility();
	}
}
