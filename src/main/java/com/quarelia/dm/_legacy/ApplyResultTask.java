package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.RecordJoiner;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.BaseTask3;

/**
 * Puts the merged records in place of the workspace's table, on the event thread ({@link MergeTask#mergeRecords}), and
 * closes the joiner that made them.
 */
class ApplyResultTask extends BaseTask3 {

	final MergeTask owner;
	final ActionContext context;
	final ChangeSet editedTable;
	final ChangeSet result;
	final RecordJoiner joiner;

	ApplyResultTask(MergeTask owner, ActionContext context, ChangeSet editedTable, ChangeSet result, RecordJoiner joiner) {
		this.owner = owner;
		this.context = context;
		this.editedTable = editedTable;
		this.result = result;
		this.joiner = joiner;
	}

	@Override
	public void run() {
		try {
			editedTable.setDefinition(result);
		} finally {
			joiner.close();
		}
	}
}
