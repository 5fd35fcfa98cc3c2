package com.quarelia;

/**
 * The shared marker flags that the server's action beans read in their hash codes: the same flags as
 * {@link FlagSource}, set in normal runs.
 */
public final class FlowCounters {

	private FlowCounters() {
	}

	public static int[] current() {
		return FlagSource.current();
	}
}
