package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class ThreadCompletionTask extends CheckableOptionGroup<ReportColumnKind> {
	final ReportTypeSelectorPanel owner;

	ThreadCompletionTask(ReportTypeSelectorPanel owner, boolean b) {
		super(b);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.refresh();
	}
}
