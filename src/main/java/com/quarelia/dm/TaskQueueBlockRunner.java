/*
 * Runs named blocks by looking up each name in the shared task queues and executing it with the
 * queues' session, so every run uses that one session.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockRunner;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.Position2;

class TaskQueueBlockRunner implements BlockRunner {

	final TaskQueues queues;
	
	TaskQueueBlockRunner(TaskQueues queues) {
		this.queues = queues;
	}

	@Override
	public DataTable run(String name, String param, Position2 context) throws Exception {
		return this.queues.get(name).execute(this.queues.session, param, context);
	}

	@Override
	public Block getBlock(String name) {
		return this.queues.get(name).getBlock();
	}

}
