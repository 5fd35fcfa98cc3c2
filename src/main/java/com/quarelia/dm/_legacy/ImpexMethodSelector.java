package com.quarelia.dm._legacy;

import com.quarelia.ItemSelector;

/**
 * The selector of the spreadsheet access method (COM or POI) of an {@link ExportTargetPanel}: a change of the choice
 * brings the form up to date, as the panel's publish method selector ({@link PaddedNodeView}) does.
 */
class ImpexMethodSelector extends ItemSelector {

	final ExportTargetPanel owner;

	ImpexMethodSelector(ExportTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		owner.refresh();
	}
}
