package com.quarelia.dm._legacy;

import com.quarelia.ActionException;
import com.quarelia.ChangeSet;
import com.quarelia.ChangeSetProvider;
import com.quarelia.DataTable;
import com.quarelia.util.TaskNode;

/** The data provider of a publish panel whose input is ready: opens the table that the input block produced. */
class ReadyActionEntry implements ChangeSetProvider {

	final PublishPanel owner;
	final InputState input;

	ReadyActionEntry(PublishPanel owner, InputState input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public String getName() {
		return input.getName();
	}

	@Override
	public ChangeSet open(TaskNode task) throws ActionException {
		final DataTable table = input.node.getValue();
		if (table == null)
			throw ActionException.wrap(new IllegalStateException(input.getName()));
		return table.open(task);
	}
}
