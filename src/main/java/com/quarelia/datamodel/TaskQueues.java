package com.quarelia.datamodel;

/**
 * How the data model runs its parallel tasks: in several threads where the
 * machine has more than one processor, else one after another.
 */
public final class TaskQueues {

	private TaskQueues() {
	}

	public static ExecutionMode2 getExecutionMode() {
		return Runtime.getRuntime().availableProcessors() > 1
				? ExecutionMode2.MULTI_THREADED
				: ExecutionMode2.SINGLE_THREADED;
	}

	/** The execution mode of the task queues shared by all blocks. */
	public static ExecutionMode2 shared() {
		return getExecutionMode();
	}
}
