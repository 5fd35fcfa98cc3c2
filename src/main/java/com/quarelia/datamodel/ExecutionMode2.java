package com.quarelia.datamodel;

/**
 * Whether the data model runs a list of tasks one after another or in a pool of threads.
 * {@link TaskQueues} chooses it, {@link ParallelRunner} follows it.
 */
public enum ExecutionMode2 {
	SINGLE_THREADED,
	MULTI_THREADED;
}
