package com.quarelia;

/**
 * Control-flow marker that DeferredRunner2 reads; nothing sets it, so the normal path runs.
 */
final class ScheduleState {

	private static int[] flags;

	private ScheduleState() {
	}

	static int[] flags() {
		return flags;
	}
}
