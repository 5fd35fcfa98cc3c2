package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.Task5;
import com.quarelia.util.TaskNode;

/**
 * The merge that the session's action starts ({@link ShortcutAction}, {@link MergeTask#startMerge}): the sheet as the
 * user has edited it since is read back and merged into the workspace's table, and the session ends
 * ({@link MergeTask#commitAndClose}).
 */
class StartMergeTask extends Task5<ChangeSet, Exception> {

	final MergeTask owner;
	final ActionContext context;

	StartMergeTask(MergeTask owner, ActionContext context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public ChangeSet call() throws Exception {
		TaskNode task = getStatus();
		if (task == null) task = TaskNode.createLightweight(null, true);
		ChangeSet result = owner.fetchResult(context, task);
		if (result != null) owner.mergeRecords(context, context.getWorkspace().getActiveDocument(), false);
		owner.commitAndClose(context);
		return result;
	}
}
