package com.quarelia.util;

/**
 * How a running process is treated when its runner stops: killed, left running, or waited for.
 */
public enum DestroyMode {
	KILL,
	LEAVE_RUNNING,
	KEEP_WAITING
}
