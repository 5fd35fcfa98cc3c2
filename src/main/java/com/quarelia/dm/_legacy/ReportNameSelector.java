package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;

import javax.swing.event.ChangeEvent;

/**
 * The selector of the report kind on a {@link ReportViewPanel} (the kinds of {@link ReaderRegistry}): another choice is
 * a change of the panel's value.
 */
@SuppressWarnings("serial")
class ReportNameSelector extends BaseSelector<Object> {

	final ReportViewPanel owner;

	ReportNameSelector(final ReportViewPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		owner.stateChanged(new ChangeEvent(this));
	}
}
