package com.quarelia.util;

/**
 * The state of the call that a {@link TimedFuture} runs.
 */
public enum ProcessingPolicy {
	/** Not started yet. */
	READY,
	/** Running. */
	EXECUTING,
	/** Finished, with a result or an exception. */
	ENDED,
	/** Given up on after its time ran out. */
	TIMEOUT,
	/** Stopped by an interruption. */
	INTERRUPTED
}
