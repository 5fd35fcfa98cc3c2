package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.ErrorCodeException;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.Task5;
import com.quarelia.util.TaskNode;

/** Reads the merge's sheet back on the thread that drives Excel ({@link MergeTask#fetchResult}). */
class FetchResultTask extends Task5<ChangeSet, ErrorCodeException> {

	final MergeTask owner;
	final ActionContext context;
	final TaskNode task;

	FetchResultTask(MergeTask owner, ActionContext context, TaskNode task) {
		this.owner = owner;
		this.context = context;
		this.task = task;
	}

	@Override
	public ChangeSet call() throws ErrorCodeException {
		return owner.tryFetch(context, task, false);
	}
}
