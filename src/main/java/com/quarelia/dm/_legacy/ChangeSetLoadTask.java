/*
 * Runs a change-set load as a result task by handing the provider the node returned by getTaskNode
 * and returning whatever change set it opens.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeSetProvider;
import com.quarelia.ChangeSet;
import com.quarelia.util.ResultTask;

class ChangeSetLoadTask extends ResultTask<com.quarelia.ChangeSet> {

	final ChangeSetView context;
	final ChangeSetProvider loader;

	ChangeSetLoadTask(ChangeSetView context, ChangeSetProvider loader) {
		this.context = context;
		this.loader = loader;
	}

	@Override
	public ChangeSet call() throws Exception {
		return loader.open(getTaskNode());
	}

}
