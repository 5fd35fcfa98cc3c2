package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class FinishingTask extends CheckableOptionGroup {
	final SelectionOptionsPanel owner;

	FinishingTask(final SelectionOptionsPanel owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.refreshSelections();
		owner.updateState();
	}
}
