/*
 * Checkable group of CategorySummary options. Each change refreshes the owning
 * AppTokenSettingsPanel, and the base change handler is not called.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class NotifyOnlyTask extends CheckableOptionGroup<CategorySummary> {
	final AppTokenSettingsPanel owner;
	
	
	NotifyOnlyTask(AppTokenSettingsPanel owner, boolean canBeChanged) {
		super(canBeChanged);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.refresh();
	}
}
