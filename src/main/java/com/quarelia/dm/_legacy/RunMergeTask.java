package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.Task5;
import com.quarelia.util.TaskNode;

/**
 * The merge that {@link MergeTask#execute} runs under its progress dialog: the full table is written to a new Excel
 * sheet and read back once Excel answers, the edited records are merged into the workspace's table, and the session
 * is started that lets the user merge the sheet again ({@link MergeTask#scheduleRun}, {@link StartMergeTask}).
 */
class RunMergeTask extends Task5<Object, RuntimeException> {

	final MergeTask owner;
	final ActionContext context;
	final DataTable2 fullSource;

	RunMergeTask(MergeTask owner, ActionContext context, DataTable2 fullSource) {
		this.owner = owner;
		this.context = context;
		this.fullSource = fullSource;
	}

	@Override
	public Object call() {
		TaskNode task = getStatus();
		if (task == null) task = TaskNode.createLightweight(null, true);
		Object result = owner.mergeAndFetch(context, fullSource, task.addChild(null), task.addChild(null), task);
		if (result == null) return null;
		owner.mergeRecords(context, fullSource, false);
		owner.scheduleRun(context);
		return result;
	}
}
