package com.quarelia.dm._legacy;

import com.quarelia.ActionEntry;
import com.quarelia.ChangeSet;
import com.quarelia.util.ResultTask;

class ChangeSetLoadTask extends ResultTask<com.quarelia.ChangeSet> {

	final ChangeSetView context;
	final ActionEntry loader;

	ChangeSetLoadTask(ChangeSetView context, ActionEntry loader) {
		this.context = context;
		this.loader = loader;
	}

	@Override
	public ChangeSet call() throws Exception {
		return loader.load(getMonitor());
	}

}
