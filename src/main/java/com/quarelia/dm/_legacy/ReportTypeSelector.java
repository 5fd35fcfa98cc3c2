package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.FormPanel;

import javax.swing.event.ChangeEvent;

/**
 * The selector of the report type of a report settings panel (AppTokenSettingsPanel, ReportSettingsPanel,
 * ReportRequest2Panel): a new choice is a change of the panel, which then shows the rows of that type.
 */
@SuppressWarnings("serial")
class ReportTypeSelector extends BaseSelector {

	final FormPanel owner;

	ReportTypeSelector(final FormPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		owner.stateChanged(new ChangeEvent(this));
	}
}
