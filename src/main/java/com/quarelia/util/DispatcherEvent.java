package com.quarelia.util;

/**
 * An event of a dispatcher's queue.
 */
public enum DispatcherEvent {
	QUEUE_CHANGED,
	/** The state of an entry changed. */
	STATE_CHANGED
}
