package com.quarelia.dm._legacy;

/**
 * When a scheduled block updates its data: never, by itself when its source changes, or on its
 * schedule.
 */
public enum UpdateOption {
	NEVER,
	AUTO,
	SCHEDULE
}
