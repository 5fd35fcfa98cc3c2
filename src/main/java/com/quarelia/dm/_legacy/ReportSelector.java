package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;

import javax.swing.event.ChangeEvent;

/**
 * The selector of the report on an {@link AnalyticsSettingsPanel} (the reports of {@link TagFieldRegistry} and the
 * custom report): another choice is a change of the panel's value.
 */
@SuppressWarnings("serial")
class ReportSelector extends BaseSelector<Object> {

	final AnalyticsSettingsPanel owner;

	ReportSelector(final AnalyticsSettingsPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		owner.stateChanged(new ChangeEvent(this));
	}
}
