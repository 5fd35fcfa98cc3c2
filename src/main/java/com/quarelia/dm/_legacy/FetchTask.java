package com.quarelia.dm._legacy;

import com.quarelia.util.TaskNode;

import java.util.concurrent.Callable;

/**
 * Builds the data of a scheduled block for a blueprint, so that the build can be run with a time
 * limit.
 */
class FetchTask implements Callable<FingerprintRecord> {

	private final ScheduledBlock block;
	private final TaskNode parent;
	private final BlockBlueprint blueprint;

	FetchTask(ScheduledBlock block, TaskNode parent, BlockBlueprint blueprint) {
		this.block = block;
		this.parent = parent;
		this.blueprint = blueprint;
	}

	@Override
	public FingerprintRecord call() throws Exception {
		return this.block.createResult(this.blueprint, this.parent);
	}
}
