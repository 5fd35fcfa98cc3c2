/*
 * Checkable group of GroupByLevel options that refreshes its ReportSettingsPanel owner on every
 * change, without calling the base onChanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class NotifyTask extends CheckableOptionGroup<GroupByLevel> {
	final ReportSettingsPanel owner;
	
	NotifyTask(ReportSettingsPanel owner,boolean hasChanged) {
		super(hasChanged);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.refresh();
	}
}
