/*
 * Stand-in for the step of the prompt block (PromptBlockType) that sends the prompt (or each row's prompt field) to
 * the outside AI service and writes its answers. The service is an outside one that can't be reached from here:
 * no request is sent and a run fails with an IOException.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.DataQnaBlockOptions;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.Step;
import com.quarelia.util.TaskNode;

class PromptBlockRequest implements Step {

	final ExecutionContext2<DataQnaBlockOptions> settings;
	final TaskNode task;

	PromptBlockRequest(ExecutionContext2<DataQnaBlockOptions> settings, TaskNode task) {
		this.settings = settings;
		this.task = task;
	}

	@Override
	public DataTable apply(DataTable table, Grid progressListener) throws Exception {
		throw new java.io.IOException();
	}
}
