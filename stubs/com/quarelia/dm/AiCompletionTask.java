/*
 * Stand-in for the step of the AI completion block (AiCompletionReader) that sends each row's prompts to the outside
 * AI completion service and writes its answers. The service is an outside one that can't be reached from here:
 * no request is sent and a run fails with an IOException.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.AiCompletionBlockOptions;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.Step;
import com.quarelia.util.TaskNode;

class AiCompletionTask implements Step {

	final ExecutionContext2<AiCompletionBlockOptions> settings;
	final TaskNode task;

	AiCompletionTask(ExecutionContext2<AiCompletionBlockOptions> settings, TaskNode task) {
		this.settings = settings;
		this.task = task;
	}

	@Override
	public DataTable apply(DataTable table, Grid progressListener) throws Exception {
		throw new java.io.IOException();
	}
}
