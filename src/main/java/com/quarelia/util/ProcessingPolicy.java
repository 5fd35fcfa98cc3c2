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
	INTERRUPTED;

	/** Whether the call is over in this state: no state follows it. */
	public boolean isTerminal() {
		return this == ENDED || this == TIMEOUT || this == INTERRUPTED;
	}

	/** Whether this state may follow the given one: a call starts once, and only a running call ends. */
	public boolean canTransitionFrom(final ProcessingPolicy from) {
		switch (this) {
		case EXECUTING:
			return from == READY;
		case ENDED:
		case TIMEOUT:
		case INTERRUPTED:
			return from == EXECUTING;
		default:
			return false;
		}
	}
}
