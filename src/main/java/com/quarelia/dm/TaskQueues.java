package com.quarelia.dm;

import java.util.Map;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockRunner;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.Position2;

/**
 * The queues of a run's blocks by name ({@link TaskQueueBlockRunner}): each runs its block's outputs with the run's
 * session, the runner that serves the tables of the other blocks.
 */
class TaskQueues {

	/** One block's queue: its block, and the table of one of its outputs at a position. */
	interface Queue {

		DataTable execute(BlockRunner session, String outputName, Position2 position) throws Exception;

		Block getBlock();
	}

	final BlockRunner session;

	private final Map<String, Queue> queues;

	TaskQueues(BlockRunner session, Map<String, Queue> queues) {
		this.session = session;
		this.queues = queues;
	}

	Queue get(String name) {
		return this.queues.get(name);
	}
}
