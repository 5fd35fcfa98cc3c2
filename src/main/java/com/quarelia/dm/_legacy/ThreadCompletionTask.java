/*
 * Checkable group of ReportColumnKind options. Each change refreshes the owning
 * AppTokenSettingsPanel, and the base handler is skipped.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class ThreadCompletionTask extends CheckableOptionGroup<ReportColumnKind> {
	final AppTokenSettingsPanel owner;

	ThreadCompletionTask(AppTokenSettingsPanel owner, boolean b) {
		super(b);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.refresh();
	}
}
